package com.fenrevio.basementorbanks.exceptions;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;

public class BankNotSupportedException extends Exception {

    public OpcoesFaturamento getMessage() {
        // DRAFT-BODY
        return null;
    }
}
