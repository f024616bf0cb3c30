/*
 * Manages payments workspaces by passing each request to the client that client() returns for the
 * token in the parameters. Create and update share one save call, which posts when the workspace
 * id is blank and patches otherwise, so each method sets or checks that id before calling it.
 * Delete and list results come back from the client without parameters and are tied to the
 * caller's parameter object through withParams.
 */
package com.fenrevio.basementorbanks.services.impl.payments.workspace;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.ProcessBooleanResult;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePay;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayDeleteParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAll;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAllParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayParams;

/**
 * Payments workspaces of the company at the bank.
 */
public class BankWorkspacePayments extends BankService {

    public BankWorkspacePayments() {
    }

    @Override
    protected String getServiceName() {
        return "workspaces de pagamento";
    }

    public ProcessResult<WorkspacePayParams, WorkspacePay> create(WorkspacePayParams params) throws BankException, BankNotSupportedException {
        // Clears the id on the caller's object so the shared save call creates; a leftover id
        // would change that workspace instead.
        params.setWorkspaceId(null);
        return client(params.getToken()).saveWorkspacePay(params.getToken(), params);
    }

    public ProcessResult<WorkspacePayParams, WorkspacePay> update(WorkspacePayParams params) throws BankException, BankNotSupportedException {
        // Without an id the save call would create a new workspace rather than change one, so this
        // returns invalid and sends nothing.
        if (params.getWorkspaceId() == null || params.getWorkspaceId().isBlank()) {
            return ProcessResult.invalid(params, "Workspace a alterar nao informado");
        }
        return client(params.getToken()).saveWorkspacePay(params.getToken(), params);
    }

    public ProcessBooleanResult<WorkspacePayDeleteParams> delete(WorkspacePayDeleteParams params) throws BankException, BankNotSupportedException {
        // A blank id is not checked here; the client's delete answers it as invalid before any
        // request.
        return new ProcessBooleanResult<>(client(params.getToken()).deleteWorkspacePay(params.getToken(), params.getWorkspaceId()).withParams(params));
    }

    public ProcessResult<WorkspacePayListAllParams, WorkspacePayListAll> listAll(WorkspacePayListAllParams params) throws BankException, BankNotSupportedException {
        return client(params.getToken()).listWorkspacesPay(params.getToken()).withParams(params);
    }
}
