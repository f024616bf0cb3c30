package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;

public class WorkspaceListAllParams {

    public WorkspaceListAllParams(BankToken bankToken) {
        // DRAFT-BODY
    }
}
