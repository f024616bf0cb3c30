package com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebhookPixParam {

    private String dictKey;
    private String webHookUrl;

    public WebhookPixParam() {
    }
}
