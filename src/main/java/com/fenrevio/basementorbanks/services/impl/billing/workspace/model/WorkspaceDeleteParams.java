/*
 * Carries the token and the id of the billing workspace to remove; the client answers a blank id
 * as invalid without sending a request.
 */
package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;
import lombok.Setter;

/**
 * Removal of a collection workspace.
 */
@Getter
@Setter
public class WorkspaceDeleteParams {

    private final BankToken token;
    private String workspaceId;

    public WorkspaceDeleteParams(BankToken token) {
        this.token = token;
    }
}
