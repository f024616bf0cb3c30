package com.fenrevio.basementorbanks.services.impl.billing.workspace;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessBooleanResult;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.Workspace;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceDeleteParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAll;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceParams;

public class BankWorkspaceBilling {

    public BankWorkspaceBilling() {
    }

    public ProcessResult<WorkspaceParams, Workspace> create(WorkspaceParams workspaceParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessBooleanResult<WorkspaceDeleteParams> delete(WorkspaceDeleteParams workspaceDeleteParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<WorkspaceListAllParams, WorkspaceListAll> listAll(WorkspaceListAllParams workspaceListAllParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<WorkspaceParams, Workspace> update(WorkspaceParams workspaceParams) {
        // DRAFT-BODY
        return null;
    }
}
