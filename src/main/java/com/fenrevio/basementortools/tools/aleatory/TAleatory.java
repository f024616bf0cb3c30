package com.fenrevio.basementortools.tools.aleatory;


public class TAleatory {

    public static int generateRandomNumber(int intValue, int intValue2) {
        // DRAFT-BODY
        return 0;
    }

    public static Object generateRandomString(int intValue) {
        // DRAFT-BODY
        return null;
    }
}
