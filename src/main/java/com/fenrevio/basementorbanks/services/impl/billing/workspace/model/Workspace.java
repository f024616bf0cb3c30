package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A collection (billing) workspace of the company at the bank: its covenants and notification
 * settings.
 */
@Getter
@Setter
public class Workspace {

    private String workspaceId;
    private String workspaceType;
    private String description;
    private StatusType statusType;
    private String webhookURL;
    private List<String> covenants = new LinkedList<>();
    private boolean bankSlipBillingWebhookActive;
    private boolean pixBillingWebhookActive;

    public boolean getBankSlipBillingWebhookActive() {
        return bankSlipBillingWebhookActive;
    }

    public boolean getPixBillingWebhookActive() {
        return pixBillingWebhookActive;
    }

    /**
     * Situation of a workspace as the bank reports it (ACTIVE, INACTIVE...).
     */
    @Getter
    public static class StatusType {

        private final String value;

        public StatusType(String value) {
            this.value = value;
        }

        public boolean isActive() {
            return "ACTIVE".equalsIgnoreCase(value) || "ATIVO".equalsIgnoreCase(value);
        }
    }
}
