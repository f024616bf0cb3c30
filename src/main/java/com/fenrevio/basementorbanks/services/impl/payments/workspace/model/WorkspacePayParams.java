/*
 * Carries the fields for creating or changing a payments workspace; the client posts it when
 * workspaceId is blank and patches that workspace otherwise.
 */
package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;
import lombok.Setter;

/**
 * Creation (without workspaceId) or change of a payments workspace.
 */
@Getter
@Setter
public class WorkspacePayParams {

    private final BankToken token;
    private String workspaceId;
    private String workspaceType;
    private String description;
    private String webhookURL;
    private Account mainDebitAccount;
    /**
     * Each Boolean flag is sent only when non-null, so null leaves the flag out of the request
     * body rather than sending false.
     */
    private Boolean bankSlipAvailableActive;
    private Boolean bankSlipAvailableWebhookActive;
    private Boolean bankSlipPaymentsActive;
    private Boolean bankTransferPaymentsActive;
    private Boolean barCodePaymentsActive;
    private Boolean pixPaymentsActive;
    private Boolean taxesByFieldPaymentsActive;
    private Boolean vehicleTaxesPaymentsActive;

    public WorkspacePayParams(BankToken token) {
        this.token = token;
    }

    /**
     * Branch and account number.
     */
    @Getter
    @Setter
    public static class Account {

        /**
         * WorkspacePay also uses this class to hold the debit account read back from the bank's
         * answer.
         */
        private String branchNumber;
        private String accountNumber;

        public Account() {
        }
    }
}
