package com.fenrevio.basementorbanks.services.impl.payments.dda;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDA;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDAParams;

public class BankDDAPayments {

    public BankDDAPayments() {
    }

    public ProcessResult<DDAParams, DDA> getSlips(BankToken bankToken, DDAParams dDAParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }
}
