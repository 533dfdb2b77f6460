/*
 * Returns the MD5 digest of a string as 32 lowercase hex characters, or null if the platform lacks
 * MD5.
 */
package com.briravel.leads.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {

	public static String md5(String message)
	{
		String hash = null;

		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			// getBytes uses the platform default charset, so text outside ASCII can hash
			// differently where that default differs.
			byte[] buffer = message.getBytes();
			md.update(buffer);
			byte[] digest = md.digest();

			// Capacity is two characters per byte, 32 for MD5's 16 bytes.
			StringBuilder hexStr = new StringBuilder(digest.length << 1);
			for (int i = 0, len = digest.length; i < len; i++)
			{
				// The mask drops the sign bits the byte gains when widened to int, so byte 0xff
				// gives 0xf0, shifted to 15, written as "f".
				hexStr.append(Character.forDigit((digest[i] & 0xf0) >> 4, 16));
				hexStr.append(Character.forDigit(digest[i] & 0x0f, 16));
			}
			hash = hexStr.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		return hash;
	}

}
