package com.fenrevio.basementortools.tools.exception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import org.hibernate.JDBCException;
import org.hibernate.exception.ConstraintViolationException;
import org.springframework.dao.DataAccessException;

public class ToolException {

    public static boolean findException(Throwable throwable, Class<JDBCException> classValue) {
        // DRAFT-BODY
        return false;
    }

    public static boolean findMessage(String texto, String texto2) {
        // DRAFT-BODY
        return false;
    }

    public static boolean findMessage(Throwable throwable, String texto, boolean booleanValue) {
        // DRAFT-BODY
        return false;
    }

    public static String getCausesString(Exception exception) {
        // DRAFT-BODY
        return null;
    }

    public static Throwable getException(Throwable throwable, Class<DataAccessException> classValue) {
        // DRAFT-BODY
        return null;
    }

    public static String getFullPrintStrack(Exception exception) {
        // DRAFT-BODY
        return null;
    }

    public static String getFullPrintStrack(Throwable throwable) {
        // DRAFT-BODY
        return null;
    }

    public static String getFullPrintStrack(DataAccessException dataAccessException) {
        // DRAFT-BODY
        return null;
    }
}
