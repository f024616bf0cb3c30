package com.fenrevio.basementorrules.impostos.is;


public class CompImpostoISeletivo {

    public static Object get() {
        // DRAFT-BODY
        return null;
    }
}
