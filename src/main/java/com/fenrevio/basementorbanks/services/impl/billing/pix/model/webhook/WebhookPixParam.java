package com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook;

import lombok.Getter;
import lombok.Setter;

/**
 * Registration of the address the bank notifies when a Pix arrives for the key.
 */
@Getter
@Setter
public class WebhookPixParam {

    private String dictKey;
    private String webHookUrl;

    public WebhookPixParam() {
    }
}
