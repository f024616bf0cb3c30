package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;

/**
 * Query of every collection workspace of the credentials.
 */
@Getter
public class WorkspaceListAllParams {

    private final BankToken token;

    public WorkspaceListAllParams(BankToken token) {
        this.token = token;
    }
}
