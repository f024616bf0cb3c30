/*
 * Slip service behind BankFactory: every method resolves the Santander client from the token
 * through BankService and passes the token and params to the matching client call. A null token
 * therefore throws BankException and a token of another bank throws BankNotSupportedException, in
 * both cases before any request is made. Each result is typed by the params class of its call.
 */
package com.fenrevio.basementorbanks.services.impl.billing.slipbilling;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipFile;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlipListAll;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipFileParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipListParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipParams;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.SlipUpdateParams;

/**
 * Slips (boletos) registered at the bank: registration, instructions, queries and PDF.
 */
public class BankSlipBilling extends BankService {

    public BankSlipBilling() {
    }

    @Override
    protected String getServiceName() {
        return "cobranca por boleto";
    }

    /**
     * Registers a new slip described by SlipParams.
     */
    public ProcessResult<SlipParams, BankSlip> create(BankToken token, SlipParams params) throws BankException, BankNotSupportedException {
        return client(token).createSlip(token, params);
    }

    public ProcessResult<SlipUpdateParams, BankSlip> update(BankToken token, SlipUpdateParams params) throws BankException, BankNotSupportedException {
        return client(token).updateSlip(token, params);
    }

    /**
     * Looks up a single slip, so the result holds one BankSlip; listAll returns a page of them in
     * BankSlipListAll.
     */
    public ProcessResult<SlipListParams, BankSlip> list(BankToken token, SlipListParams params) throws BankException, BankNotSupportedException {
        return client(token).findSlip(token, params);
    }

    /**
     * SlipListAllParams carries the payment period and the offset that the page starts from.
     */
    public ProcessResult<SlipListAllParams, BankSlipListAll> listAll(BankToken token, SlipListAllParams params) throws BankException, BankNotSupportedException {
        return client(token).listSlips(token, params);
    }

    /**
     * The PDF comes back as a BankSlipFile wrapping a temporary file, located by the typeable line
     * and payer document in SlipFileParams.
     */
    public ProcessResult<SlipFileParams, BankSlipFile> getPDFSlip(BankToken token, SlipFileParams params) throws BankException, BankNotSupportedException {
        return client(token).getSlipPdf(token, params);
    }
}
