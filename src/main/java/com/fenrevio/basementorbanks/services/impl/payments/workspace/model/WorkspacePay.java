package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkspacePay {

    private String mainDebitAccount;
    private Short statusType;
    private String webhookURL;
    private String workspaceId;
    private String workspaceType;
    private boolean bankSlipAvailableDDAActive;
    private boolean bankSlipAvailableDDAWebhookActive;
    private boolean bankSlipPaymentsActive;
    private boolean bankTransferPaymentsActive;
    private boolean barCodePaymentsActive;
    private boolean pixPaymentsActive;
    private boolean taxesByFieldPaymentsActive;
    private boolean vehicleTaxesPaymentsActive;
}
