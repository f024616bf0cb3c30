/*
 * Lists the slips issued against the company for payment by handing the token and query to the
 * client from client(token) and returning its result unchanged.
 */
package com.fenrevio.basementorbanks.services.impl.payments.dda;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDA;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDAParams;

/**
 * Slips issued against the company (DDA) available for payment.
 */
public class BankDDAPayments extends BankService {

    public BankDDAPayments() {
    }

    @Override
    protected String getServiceName() {
        return "DDA";
    }

    /**
     * Each call gives one page; a pageNumber below 1 is read as the first, and a blank workspace
     * id comes back invalid.
     */
    public ProcessResult<DDAParams, DDA> getSlips(BankToken token, DDAParams params) throws BankException, BankNotSupportedException {
        return client(token).listDDA(token, params);
    }
}
