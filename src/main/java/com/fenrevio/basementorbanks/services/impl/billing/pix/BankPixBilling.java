/*
 * Pix service behind BankFactory: each call resolves the Santander client from the token through
 * BankService and hands the token and params straight to it, returning the client's ProcessResult
 * unchanged.
 */
package com.fenrevio.basementorbanks.services.impl.billing.pix;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAll;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPix;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixListParam;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixParam;

/**
 * Pix received and Pix webhooks.
 */
public class BankPixBilling extends BankService {

    public BankPixBilling() {
    }

    @Override
    protected String getServiceName() {
        return "cobranca Pix";
    }

    /**
     * A null token ends in BankException and a token of another bank in BankNotSupportedException,
     * both thrown by client before the bank is reached.
     */
    public ProcessResult<PixListAllParams, PixListAll> listAll(BankToken token, PixListAllParams params) throws BankException, BankNotSupportedException {
        return client(token).listPix(token, params);
    }

    /**
     * Unlike listAll, the result's params type differs from the one passed in: it is the list
     * form, WebhookPixListParam.
     */
    public ProcessResult<WebhookPixListParam, WebhookPix> createWebhook(BankToken token, WebhookPixParam params) throws BankException, BankNotSupportedException {
        return client(token).createWebhook(token, params);
    }
}
