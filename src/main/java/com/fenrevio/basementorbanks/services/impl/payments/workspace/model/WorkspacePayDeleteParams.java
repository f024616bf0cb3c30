package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkspacePayDeleteParams {

    private String workspaceId;

    public WorkspacePayDeleteParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public WorkspacePayDeleteParams() {
    }
}
