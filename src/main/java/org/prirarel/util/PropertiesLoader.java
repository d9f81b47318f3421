/*
 * Reads a byte stream, reverses a chained XOR over it, parses the resulting UTF-8 text as
 * key=value lines into a Properties object and returns how many pairs it stored. readBytes drains
 * and closes the stream, decodeXor decodes in place, and loadProperties then splits lines and
 * skips comments.
 */
package org.prirarel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class PropertiesLoader {

    public static int loadProperties(InputStream propIs, Properties target) {
        int count;

        byte[] propBytes = readBytes(propIs);
        decodeXor(propBytes);
        try {
            String propStr = new String(propBytes, "utf-8");
            propStr.replaceAll("\r", "");

            String[] pairs = propStr.split("\n");
            count = 0;

            for (int i = 0; i < pairs.length; i ++) {
                String pair = pairs[i];
                if (pair != null) {
                    String s = pair.trim();
                    // Lines are trimmed first, so an indented "#" still marks a comment.
                    if (s.startsWith("#")) continue;
                    int equalsPos = s.indexOf("=");
                    // A non-empty key is required, so lines starting with "=" or lacking "=" are
                    // skipped. Only the first "=" splits, so "a=b=c" gives key "a" and value
                    // "b=c"; spaces around the "=" are kept.
                    if (equalsPos > 0) {
                        String key = s.substring(0, equalsPos);
                        String value = s.substring(equalsPos + 1);
                        target.put(key, value);
                        // A duplicate key overwrites the earlier value but still adds to the
                        // count.
                        count ++;
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            count = 0;
        }

        return count;
    }

    /**
     * Walks forward, XOR-ing each byte with the already decoded byte before it and the first byte
     * with a fixed constant; an empty array is left unchanged.
     */
    public static void decodeXor(byte[] in) {
        for (int i = 0; i < in.length; i ++) {
            if (i > 0) {
                in[i] = (byte) (in[i] ^ in[i - 1]);
            } else {
                in[0] = (byte) (in[0] ^ 0xA5);
            }
        }
    }

    public static byte[] readBytes(InputStream in) {
        ByteArrayOutputStream baOut = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            int count;
            // Reads in chunks of up to 1024 bytes until end of stream.
            while ((count = in.read(data, 0, 1024)) != -1) {
                baOut.write(data, 0, count);
            }
            return baOut.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            // The input stream is closed on every path, so callers must not reuse it.
            try {
                in.close();
                baOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
