/*
 * Checks an address by splitting it at the first @, which must be neither the first nor the last
 * character. Both sides may use only ASCII letters, digits, underscore, dot and hyphen, so a
 * second @ fails.
 */
package com.dravavik.util.notify;

import java.io.Serializable;

public class AddrEmailValidator implements Serializable, EmailValidator {

    public static boolean valid(String email) {
        if (email == null) return false;

        int ind = email.indexOf("@");
        // ind < 1 rejects both a missing @ (-1) and a leading one (0), so "a@b" passes while "@b"
        // and "a@" fail.
        if (ind < 1) return false;
        if (ind == email.length()-1) return false;

        if (! validWords(email.substring(0, ind)))  return false;
        if (! validWords(email.substring(ind+1)))   return false;

        return true;
    }

    public boolean isValid(String email) {
        return valid(email);
    }

    private static boolean validWords(String emailpart) {
        int c;
        int len = emailpart.length();
        for (int i = 0; i < len; i++) {
            c = emailpart.charAt(i);
            if (
                 ((c < 'A') || (c > 'Z')) &&
                 ((c < 'a') || (c > 'z')) &&
                 ((c < '0') || (c > '9')) &&
                 (c != '_') && (c != '.') && (c != '-')
               ) return false;
        }

        return true;
    }

}
