/*
 * Pulls one attribute value out of an X.500 principal's name by scanning its RFC 2253 string from
 * the start on every find call. The scan keeps its place in the pos field, which find resets and
 * the private readers advance. readValue picks the hex, quoted or plain form, then readHex or
 * readChars consumes characters up to the end of the value. Because pos is shared state, one
 * parser must not serve two threads at once.
 */
package com.zenmeren.core.internal.tls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values out of a principal's RFC 2253 name. Handles quoted, escaped and
 * hex-encoded ("#...") values and multi-valued RDNs ("CN=a+OU=b").
 */
final class DistinguishedNameParser {
    private final String dn;
    private int pos;

    DistinguishedNameParser(X500Principal principal) {
        // The name is formatted once. RFC 2253 output writes unknown attribute types as dotted
        // OIDs, so find matches those only by their OID text.
        this.dn = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the first value of the given attribute type, compared without case, or null when
     * the name has none.
     */
    String find(String attributeType) {
        // Each call rescans from the start, so calls do not affect one another.
        pos = 0;
        while (pos < dn.length()) {
            int equals = dn.indexOf('=', pos);
            if (equals < 0) {
                return null;
            }
            // The type is trimmed, so "CN = x" still matches a search for "cn".
            String type = dn.substring(pos, equals).trim();
            pos = equals + 1;
            // Tracing find("OU") on "CN=a+OU=b": the first pass reads type CN and value a and
            // stops at '+' with pos at 4. Stepping over the '+' gives pos 5, and the second pass
            // returns b. A value that runs to the end leaves pos past the length, which ends the
            // loop.
            String value = readValue();
            if (type.equalsIgnoreCase(attributeType)) {
                return value;
            }
            // Step over the ',', ';' or '+' that ended the value
            pos++;
        }
        // The loop also ends here when the name is empty or ends just after a separator.
        return null;
    }

    private String readValue() {
        skipSpaces();
        // An attribute with nothing after '=' has the empty value.
        if (pos >= dn.length()) {
            return "";
        }
        String value;
        if (dn.charAt(pos) == '#') {
            value = readHex();
        } else if (dn.charAt(pos) == '"') {
            // Steps past the opening quote so that readChars starts at the content.
            pos++;
            // Without a closing quote, readChars runs to the end, and the step below moves pos one
            // past the length, which ends find's loop.
            value = readChars(true);
            // Step over the closing quote
            pos++;
        } else {
            value = readChars(false);
        }
        // Spaces between the value and the next separator are skipped, leaving pos on the
        // separator.
        skipSpaces();
        return value;
    }

    /** Decodes "#" followed by a hex DER string; the content bytes are read as UTF-8. */
    private String readHex() {
        // start is the first hex digit after '#'; the scan stops at the first non-hex character.
        int start = ++pos;
        while (pos < dn.length() && Character.digit(dn.charAt(pos), 16) >= 0) {
            pos++;
        }
        // An odd digit count drops the last digit. For example, "#0C026869" gives bytes 0C 02 68
        // 69: tag 0C, length 2, content "hi".
        byte[] der = new byte[(pos - start) / 2];
        for (int i = 0; i < der.length; i++) {
            der[i] = (byte) Integer.parseInt(dn.substring(start + 2 * i, start + 2 * i + 2), 16);
        }
        // Fewer than two bytes can't hold both a tag and a length.
        if (der.length < 2) {
            return "";
        }
        // Skip the tag and the length, which is either one byte or 0x8n followed by n bytes
        int offset = 2;
        if ((der[1] & 0x80) != 0) {
            // For a long-form length such as 0x81, the offset becomes 3, which skips the extra
            // length byte.
            offset += der[1] & 0x7f;
        }
        // Math.max keeps the count from going negative when the length bytes run past the data.
        return new String(der, offset, Math.max(0, der.length - offset), StandardCharsets.UTF_8);
    }

    /**
     * Reads up to the closing quote (quoted) or to an unescaped ',', ';' or '+'. Escaped hex
     * pairs are collected as bytes and decoded as UTF-8. Unescaped trailing spaces are dropped.
     */
    private String readChars(boolean quoted) {
        StringBuilder result = new StringBuilder();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Counts the unescaped spaces at the end of what has been read so far; any other character
        // resets the count.
        int trailingSpaces = 0;
        while (pos < dn.length()) {
            char c = dn.charAt(pos);
            if (quoted ? c == '"' : (c == ',' || c == ';' || c == '+')) {
                break;
            }
            pos++;
            // A backslash as the very last character falls through to the plain branch and is
            // kept.
            if (c == '\\' && pos < dn.length()) {
                char next = dn.charAt(pos);
                if (pos + 1 < dn.length() && Character.digit(next, 16) >= 0
                        && Character.digit(dn.charAt(pos + 1), 16) >= 0) {
                    // Escaped pairs are buffered as bytes, so a multi-byte sequence such as \C3\A9
                    // decodes as one character (é) rather than two.
                    bytes.write(Integer.parseInt(dn.substring(pos, pos + 2), 16));
                    pos += 2;
                } else {
                    // Any other escaped character, such as "\,", is kept literally; pending bytes
                    // are flushed first so the order is kept.
                    flush(bytes, result).append(next);
                    pos++;
                }
                trailingSpaces = 0;
            } else {
                flush(bytes, result).append(c);
                // Spaces inside a quoted value are never counted, so they are all kept.
                trailingSpaces = c == ' ' && !quoted ? trailingSpaces + 1 : 0;
            }
        }
        flush(bytes, result);
        // Only the counted spaces are dropped: for "a b  " before a comma the two final spaces go,
        // while an escaped "\ " stays because it resets the count.
        result.setLength(result.length() - trailingSpaces);
        return result.toString();
    }

    /**
     * Decodes any pending escaped bytes before a plain character is appended, then returns the
     * builder so calls can be chained.
     */
    private static StringBuilder flush(ByteArrayOutputStream bytes, StringBuilder result) {
        if (bytes.size() > 0) {
            result.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            bytes.reset();
        }
        return result;
    }

    private void skipSpaces() {
        while (pos < dn.length() && dn.charAt(pos) == ' ') {
            pos++;
        }
    }
}
