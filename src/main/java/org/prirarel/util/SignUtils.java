/*
 * Builds request signatures. sign joins the non-null parameters as sorted key=value pairs
 * separated by "&", appends the key and returns the MD5 of that text as 32 lowercase hex digits.
 * randomNonce supplies a 16-digit random string.
 */
package org.prirarel.util;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;

public class SignUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomNonce() {
        StringBuffer randomNumberBuffer = new StringBuffer();
        // The leading 1 means the nonce never starts with zero; fifteen random digits follow.
        randomNumberBuffer.append(1);
        while (randomNumberBuffer.length() < 16) {
            randomNumberBuffer.append(RANDOM.nextInt(10));
        }
        randomNumberBuffer.setLength(16);
        return randomNumberBuffer.toString();
    }
    public static String sign(JSONObject params, String key) {
        // A null key signs with the literal text "nokey".
        if (key == null) key = "nokey";
        Vector<String> strArr = new Vector<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) continue;//不参与签名
            String k = "" + entry.getKey();
            String v = "" + entry.getValue();
            strArr.add(k + "=" + v);
        }
        // Whole "k=v" strings are sorted, not keys alone: b=2 and a=1 give "a=1&b=2&key=K", while
        // keys "a" and "a1" put "a1=…" first, because '1' sorts before '='.
        Collections.sort(strArr);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strArr.size(); i ++) {
            if (i > 0) sb.append("&");
            sb.append(strArr.elementAt(i));
        }
        sb.append("&key=" + key);

        return md5(sb.toString());
    }
    public static String md5(String str) {
        byte[] md5b;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            md5b = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }

        BigInteger bi = new BigInteger(1, md5b);
        // BigInteger drops leading zeros, so the loop pads the result back to 32 hex digits.
        str = bi.toString(16);
        while (str.length() < 32) {
            str = "0" + str;
        }
        return str;
    }
}
