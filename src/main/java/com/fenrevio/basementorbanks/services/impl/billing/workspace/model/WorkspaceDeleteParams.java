package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementorbanks.model.BankToken;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkspaceDeleteParams {

    private String workspaceId;

    public WorkspaceDeleteParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public WorkspaceDeleteParams() {
    }
}
