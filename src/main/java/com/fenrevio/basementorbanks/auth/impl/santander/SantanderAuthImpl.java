package com.fenrevio.basementorbanks.auth.impl.santander;

import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.auth.model.BankToken;

public class SantanderAuthImpl {

    public SantanderAuthImpl() {
    }

    public BankToken getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }
}
