package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

public class WorkspacePayListAllParams {

    public WorkspacePayListAllParams(BankToken bankToken) {
        // DRAFT-BODY
    }
}
