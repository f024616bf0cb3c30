package com.fenrevio.basementorlogacoes.service.impl.webhooklog;

import com.fenrevio.basementorlogacoes.model.WebhookLog;

public class ServiceWebhookLog {

    public WebhookLog saveIfNotExists(WebhookLog webhookLog) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(WebhookLog webhookLog) {
        // DRAFT-BODY
    }
}
