/*
 * Carries the token and the id of the payments workspace to remove; the client answers a blank id
 * as invalid without sending a request.
 */
package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;
import lombok.Setter;

/**
 * Removal of a payments workspace.
 */
@Getter
@Setter
public class WorkspacePayDeleteParams {

    private final BankToken token;
    private String workspaceId;

    public WorkspacePayDeleteParams(BankToken token) {
        this.token = token;
    }
}
