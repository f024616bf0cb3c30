package com.fenrevio.basementortools.tools.email;

import com.fenrevio.basementortools.constants.EnumConstantsEmailVal;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import java.util.regex.Pattern;

/**
 * E-mail address checks.
 */
public class ToolEmail {

    private static final Pattern SIMPLE = Pattern.compile("^[A-Za-z0-9._%+'-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * EMAIL_VALIDO when the text is one valid address (user@domain.tld, blanks around ignored);
     * null otherwise.
     */
    public static EnumConstantsEmailVal isValidEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        String e = email.trim();
        if (!SIMPLE.matcher(e).matches()) {
            return null;
        }
        try {
            new InternetAddress(e, true).validate();
            return EnumConstantsEmailVal.EMAIL_VALIDO;
        } catch (AddressException ex) {
            return null;
        }
    }
}
