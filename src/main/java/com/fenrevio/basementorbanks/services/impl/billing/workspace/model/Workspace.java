package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Workspace {

    private Boolean bankSlipBillingWebhookActive;
    private String covenants;
    private Boolean pixBillingWebhookActive;
    private Short statusType;
    private String webhookURL;
    private String workspaceId;
    private String workspaceType;
}
