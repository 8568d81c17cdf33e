/*
 * Strips separators and then at most one country prefix from a phone number, returning a new
 * string.
 */
package com.bravirel.creditassitant.model;

/**
 * Brings a phone number to plain digits: drops spaces, '-', '(' and ')', and a leading +86/0086.
 */
public final class PhoneNumberNormalizer {

    public static String normalize(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c != ' ' && c != '-' && c != '(' && c != ')') {
                sb.append(c);
            }
        }
        String result = sb.toString();
        // Separators are dropped before the prefix check, so "(0086) 12-34" becomes "00861234" and
        // then "1234". A lone leading 0 stays, and empty input returns empty.
        if (result.startsWith("+86")) {
            result = result.substring(3);
        } else if (result.startsWith("0086")) {
            result = result.substring(4);
        }
        return result;
    }
}
