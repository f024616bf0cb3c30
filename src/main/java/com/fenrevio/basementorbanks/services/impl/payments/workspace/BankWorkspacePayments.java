package com.fenrevio.basementorbanks.services.impl.payments.workspace;

import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessBooleanResult;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePay;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayDeleteParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAll;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAllParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayParams;

public class BankWorkspacePayments {

    public BankWorkspacePayments() {
    }

    public ProcessResult<WorkspacePayParams, WorkspacePay> create(WorkspacePayParams workspacePayParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessBooleanResult<WorkspacePayDeleteParams> delete(WorkspacePayDeleteParams workspacePayDeleteParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<BankCredentials, BankToken> getToken(BankCredentials bankCredentials) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<WorkspacePayListAllParams, WorkspacePayListAll> listAll(WorkspacePayListAllParams workspacePayListAllParams) {
        // DRAFT-BODY
        return null;
    }

    public ProcessResult<WorkspacePayParams, WorkspacePay> update(WorkspacePayParams workspacePayParams) {
        // DRAFT-BODY
        return null;
    }
}
