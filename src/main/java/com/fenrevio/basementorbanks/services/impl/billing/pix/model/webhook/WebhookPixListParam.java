package com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

/**
 * The webhook registrations of a request, one per Pix key.
 */
@Getter
public class WebhookPixListParam {

    private final List<WebhookPixParam> webhooks = new LinkedList<>();

    public WebhookPixListParam(WebhookPixParam... params) {
        for (WebhookPixParam p : params) {
            webhooks.add(p);
        }
    }
}
