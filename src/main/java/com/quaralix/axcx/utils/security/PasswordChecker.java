package com.quaralix.axcx.utils.security;

/**
 * 密码强度: "弱", "中", "强"
 */
public class PasswordChecker {

    public static final String WEAK = "弱";
    public static final String MEDIUM = "中";
    public static final String STRONG = "强";

    /**
     * Counts the kinds of characters used (digits, lower case, upper case, others). Shorter than 6
     * or one kind only is weak, two kinds medium, three or more strong. For example "123456" is
     * weak, "abc123" medium and "Abc123" strong.
     */
    public static String passwordStrong(String password) {
        if (password == null || password.length() < 6) {
            return WEAK;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (kinds <= 1) {
            return WEAK;
        }
        return kinds == 2 ? MEDIUM : STRONG;
    }
}
