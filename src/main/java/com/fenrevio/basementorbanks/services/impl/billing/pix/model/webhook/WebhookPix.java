package com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook;


public class WebhookPix {
}
