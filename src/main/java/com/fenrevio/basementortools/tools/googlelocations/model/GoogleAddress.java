package com.fenrevio.basementortools.tools.googlelocations.model;


public class GoogleAddress {

    public GoogleAddress(String texto, String texto2, String texto3, String texto4, String texto5) {
        // DRAFT-BODY
    }
}
