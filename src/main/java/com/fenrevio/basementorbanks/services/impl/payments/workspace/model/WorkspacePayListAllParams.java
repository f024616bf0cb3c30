package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

import lombok.Getter;

/**
 * Query of every payments workspace of the credentials.
 */
@Getter
public class WorkspacePayListAllParams {

    private final BankToken token;

    public WorkspacePayListAllParams(BankToken token) {
        this.token = token;
    }
}
