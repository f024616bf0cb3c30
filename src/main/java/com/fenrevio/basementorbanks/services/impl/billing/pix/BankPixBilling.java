package com.fenrevio.basementorbanks.services.impl.billing.pix;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAll;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPix;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixListParam;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixParam;

public class BankPixBilling {

    public BankPixBilling() {
    }

    public ProcessResult<WebhookPixListParam, WebhookPix> createWebhook(BankToken bankToken, WebhookPixParam webhookPixParam) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<PixListAllParams, PixListAll> listAll(BankToken bankToken, PixListAllParams pixListAllParams) {
        // DRAFT-BODY
        return null;
    }
}
