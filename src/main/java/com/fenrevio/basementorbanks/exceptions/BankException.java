package com.fenrevio.basementorbanks.exceptions;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;

public class BankException extends Exception {

    public BankException(String texto) {
        // DRAFT-BODY
    }

    public OpcoesFaturamento getMessage() {
        // DRAFT-BODY
        return null;
    }
}
