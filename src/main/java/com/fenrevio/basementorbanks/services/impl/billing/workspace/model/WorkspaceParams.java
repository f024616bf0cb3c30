package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Creation (without workspaceId) or change of a collection workspace.
 */
@Getter
@Setter
public class WorkspaceParams {

    private final BankToken token;
    private String workspaceId;
    private String workspaceType;
    private String description;
    private String webhookURL;
    private List<String> covenants = new LinkedList<>();
    private Boolean bankSlipBillingWebhookActive;
    private Boolean pixBillingWebhookActive;

    public WorkspaceParams(BankToken token) {
        this.token = token;
    }

    /**
     * The covenant codes, each given as any value whose text is the code.
     */
    public void setCovenants(List<?> covenants) {
        this.covenants = new LinkedList<>();
        if (covenants != null) {
            for (Object c : covenants) {
                if (c != null) {
                    this.covenants.add(String.valueOf(c));
                }
            }
        }
    }
}
