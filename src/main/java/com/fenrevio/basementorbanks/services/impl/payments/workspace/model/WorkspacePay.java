package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.Workspace;

import lombok.Getter;
import lombok.Setter;

/**
 * A payments workspace of the company at the bank: the account debited and the kinds of payment
 * enabled.
 */
@Getter
@Setter
public class WorkspacePay {

    private String workspaceId;
    private String workspaceType;
    private String description;
    private Workspace.StatusType statusType;
    private String webhookURL;
    private WorkspacePayParams.Account mainDebitAccount;
    private boolean bankSlipAvailableDDAActive;
    private boolean bankSlipAvailableDDAWebhookActive;
    private boolean bankSlipPaymentsActive;
    private boolean bankTransferPaymentsActive;
    private boolean barCodePaymentsActive;
    private boolean pixPaymentsActive;
    private boolean taxesByFieldPaymentsActive;
    private boolean vehicleTaxesPaymentsActive;
}
