/*
 * Joins strings with a separator, skipping null and empty ones so no separator is ever doubled or
 * left dangling.
 */
package com.briravel.leads.util;

import android.text.TextUtils;

public class JoinUtil {

	public static String join(String separator, String... chaines)
	{
		String retour;
		if (chaines == null || chaines.length == 0)
		{
			retour = "";
		}
		else
		{
			StringBuilder sb = new StringBuilder();
			for (String ch : chaines)
			{
				if (!TextUtils.isEmpty(ch))
				{
					// The separator goes before every kept string but the first, so join(", ",
					// "a", "", null, "b") gives "a, b" and all-empty input gives "".
					if (sb.length() > 0)
					{
						sb.append(separator);
					}
					sb.append(ch);
				}
			}
			retour = sb.toString();
		}
		return retour;
	}
}
