package com.fenrevio.basementorvalidator.others.email;

import java.util.regex.Pattern;

/**
 * Syntax check of e-mail addresses.
 */
public class ValidateEmail {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*"
            + "@[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    private ValidateEmail() {
    }

    /**
     * True for a single address of the form local@domain.tld (surrounding blanks ignored); null,
     * empty text or a list of addresses gives false.
     */
    public static boolean isValid(String email) {
        if (email == null) {
            return false;
        }
        String e = email.trim();
        return e.length() <= 254 && EMAIL.matcher(e).matches();
    }
}
