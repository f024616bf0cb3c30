package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkspacePayParams {

    private WorkspacePayParams.Account mainDebitAccount;
    private Boolean bankSlipAvailableActive;
    private Boolean bankSlipAvailableWebhookActive;
    private Boolean bankSlipPaymentsActive;
    private Boolean bankTransferPaymentsActive;
    private Boolean barCodePaymentsActive;
    private String description;
    private Boolean pixPaymentsActive;
    private Boolean taxesByFieldPaymentsActive;
    private Boolean vehicleTaxesPaymentsActive;
    private String webhookURL;
    private String workspaceId;
    private String workspaceType;

    public WorkspacePayParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public WorkspacePayParams() {
    }

    @Getter
    @Setter
    public static class Account {

        private String accountNumber;
        private String branchNumber;

        public Account() {
        }
    }
}
