/*
 * Turns identifiers into encoded strings in two ways. encodeNumeric and decodeNumeric are a
 * reversible digit scramble whose output ends in "ee". encryptHex encrypts a string with AES in
 * CBC mode, using a key made from the MD5 digest of a seed and a fixed IV, and returns the
 * ciphertext as lowercase hex.
 */
package com.bravirel.creditassitant.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.bravirel.creditassitant.model.PhoneNumberNormalizer;

public final class AesUtil {
    private static final byte[] IV = new byte[] { 127, 24, 123, 23, 93, 7, 15, 0, 9, 4, 8, 15, 16, 23, 42, 1 };
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    // reverses the digits, prefixes "1", xors with Long.MAX_VALUE and appends "ee"
    public static String encodeNumeric(final String num) {
        if (num != null) {
            final char[] chars = PhoneNumberNormalizer.normalize(num).toCharArray();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0, j = chars.length - 1; i < j; ++i, --j) {
                final char p = chars[i];

                chars[i] = chars[j];
                chars[j] = p;
            }

            // The leading 1 keeps any zeros that reversal moves to the front, which Long parsing
            // would otherwise drop; for digits 120 the string becomes 1021.
            sb.append("1");

            for (final char c : chars) {
                // A non-digit left after normalization stops the encoding and returns the input
                // unchanged, so callers can get back either form.
                if (!Character.isDigit(c)) {
                    Log.e("AESUtil", "bad param " + num);
                    return num;
                }
                sb.append(c);
            }

            // XOR with Long.MAX_VALUE, whose 63 low bits are all set, equals Long.MAX_VALUE minus
            // the value for any non-negative input; 1321 gives 9223372036854774486ee. More digits
            // than a long can hold make Long.valueOf throw NumberFormatException.
            return Long.valueOf(Long.MAX_VALUE ^ Long.valueOf(sb.toString())) + "ee";
        }

        return num;
    }

    /**
     * id is encoded as UTF-8 bytes, encrypted by encryptBytes, and the ciphertext is then written
     * out as hex.
     */
    public static String encryptHex(final String id, final String seed) {
        try {
            final byte[] data = encryptBytes(id.getBytes("UTF-8"), seed);
            final StringBuffer sb = new StringBuffer();

            for (int i = 0; i < data.length; ++i) {
                // Each byte becomes two hex digits, high nibble first. The & 0x0f drops the sign
                // bits that >> copies in, so byte -1 gives "ff".
                sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0f]).append(HEX_DIGITS[data[i] & 0x0f]);
            }

            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] encryptBytes(final byte[] data, final String seed) {
        try {
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // Because the IV is fixed, the same id and seed always produce the same output.
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(seed), new IvParameterSpec(IV));

            return cipher.doFinal(data);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // inverse of encodeNumeric
    public static String decodeNumeric(final String num) {
        if (num != null) {
            // Strings without the "ee" suffix are treated as not encoded and are returned as
            // given.
            if (num.endsWith("ee")) {
                final StringBuilder sb = new StringBuilder();

                final String enumber = num.substring(0, num.length() - 2);
                final char[] encode = enumber.toCharArray();
                for (final char ch : encode) {
                    if (!Character.isDigit(ch)) {
                        Log.e("AESUtil", "bad param " + enumber);
                        return enumber;
                    }

                    sb.append(ch);
                }

                // XOR with Long.MAX_VALUE exactly undoes the encoding step and restores the
                // prefixed, reversed digits; for example, 9223372036854774486 becomes 1321 again.
                final long val = Long.MAX_VALUE ^ Long.valueOf(enumber);
                final char[] chars = String.valueOf(val).toCharArray();

                // reverse
                for (int i = 1, j = chars.length - 1; i < j; ++i, --j) {
                    final char t = chars[i];

                    chars[i] = chars[j];
                    chars[j] = t;
                }

                // The reversal starts at index 1, which leaves the prefix in place, and this line
                // then skips the prefix. So 1321 becomes 1123, and the result is 123.
                return String.valueOf(chars, 1, chars.length - 1);
            }
        }

        return num;
    }

    private static SecretKeySpec buildKey(final String seed) {
        try {
            final MessageDigest md = MessageDigest.getInstance("md5");
            // The 16-byte MD5 digest serves as a 128-bit AES key, which matches the 16-byte IV.
            return new SecretKeySpec(md.digest(seed.getBytes("UTF-8")), "AES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

}
