/*
 * Encrypts and decrypts strings with AES and signs parameter maps with MD5. aesEncrypt and
 * aesDecrypt both get their key from buildAesKey and use the same cipher transformation, so text
 * encrypted by one decrypts with the other under the same key string. Ciphertext travels as Base64
 * text. Any failure is printed and returned as null rather than thrown, so callers must check for
 * null. The class keeps no state between calls.
 */
package com.bravirel.creditassitant.util;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 *加解密类
 */
public final class CryptoUtil {

    private static String keyboardLayout = "qwertyuiopasdfghjkl;zxcvnm,.1234567890";

    /**
     * Reverses aesEncrypt: Base64-decodes the input, decrypts it, then builds a string with the
     * platform default charset; a wrong key length, corrupt Base64 or bad padding all give null.
     */
    public static String aesDecrypt(String key, String s) {
        byte[] b = null;
        try {
            Key keySpec = buildAesKey(key);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, keySpec);
            b = c.doFinal(Base64.decode(s, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // trim() strips leading and trailing characters up to and including space, so a plaintext
        // that ended in spaces or newlines does not round-trip exactly.
        return new String(b).trim();
    }

    /**
     * Copying into a TreeMap sorts the keys, so the input map's order does not matter: {b=2, a=1}
     * with key "k" becomes "a=1&b=2&k", which is hashed to 32 lowercase hex characters; a null key
     * or non-comparable keys throw inside TreeMap and give null.
     */
    public static String md5Sign(Map map, String key) {
        StringBuilder sb = new StringBuilder();
        try {
            TreeMap<String, String> treeMap = new TreeMap<String, String>(map);
            Set<Entry<String, String>> entries = treeMap.entrySet();
            StringBuilder urlParams = new StringBuilder();
            for (Entry<String, String> entry : entries) {
                urlParams.append(entry.getKey()).append("=").append(entry.getValue());
                urlParams.append("&");
            }
            urlParams.append(key);

            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(urlParams.toString().getBytes("UTF-8"));
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff turns a negative byte into 0..255, e.g. -93 becomes 163 and
                // prints "a3"; values below 16 get a leading "0" so every byte is exactly two
                // characters.
                String hex = Integer.toHexString(digest[i] & 0xff);// byte leading bit problem
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * The key string's default-charset bytes are the raw key, so AES accepts it only at 16, 24 or
     * 32 bytes; other lengths fail at Cipher.init in the callers.
     */
    private static Key buildAesKey(String key) {
        try {
            byte[] bytes = key.getBytes();
            return new javax.crypto.spec.SecretKeySpec(bytes, "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static String aesEncrypt(String key, String msg) {
        String result = null;
        try {
            Key keySpec = buildAesKey(key);
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] b = c.doFinal(msg.getBytes());
            // Base64.DEFAULT wraps long output with line breaks and ends with a newline;
            // Base64.decode in aesDecrypt accepts that form.
            result = new String(Base64.encode(b, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
