/*
 * Manages billing workspaces by passing each request to the client that client() returns for the
 * token in the parameters. Create and update share one save call, which posts when the workspace
 * id is blank and patches otherwise, so each method sets or checks that id first. Delete and list
 * results come back from the client without parameters and are tied to the caller's parameter
 * object through withParams.
 */
package com.fenrevio.basementorbanks.services.impl.billing.workspace;

import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.ProcessBooleanResult;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.services.BankService;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.Workspace;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceDeleteParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAll;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceParams;

/**
 * Collection (billing) workspaces of the company at the bank.
 */
public class BankWorkspaceBilling extends BankService {

    public BankWorkspaceBilling() {
    }

    @Override
    protected String getServiceName() {
        return "workspaces de cobranca";
    }

    /**
     * Creates the workspace; a workspaceId in the parameters is ignored by the bank.
     */
    public ProcessResult<WorkspaceParams, Workspace> create(WorkspaceParams params) throws BankException, BankNotSupportedException {
        // Clears the id on the caller's object so the shared save call takes its create branch; a
        // leftover id would change that workspace instead.
        params.setWorkspaceId(null);
        return client(params.getToken()).saveWorkspace(params.getToken(), params);
    }

    public ProcessResult<WorkspaceParams, Workspace> update(WorkspaceParams params) throws BankException, BankNotSupportedException {
        // Without an id the save call would create a new workspace instead of changing one, so
        // this returns an invalid result and sends nothing.
        if (params.getWorkspaceId() == null || params.getWorkspaceId().isBlank()) {
            return ProcessResult.invalid(params, "Workspace a alterar nao informado");
        }
        return client(params.getToken()).saveWorkspace(params.getToken(), params);
    }

    public ProcessBooleanResult<WorkspaceDeleteParams> delete(WorkspaceDeleteParams params) throws BankException, BankNotSupportedException {
        // A blank id is not checked here; the client's delete answers it as invalid before any
        // request.
        return new ProcessBooleanResult<>(client(params.getToken()).deleteWorkspace(params.getToken(), params.getWorkspaceId()).withParams(params));
    }

    public ProcessResult<WorkspaceListAllParams, WorkspaceListAll> listAll(WorkspaceListAllParams params) throws BankException, BankNotSupportedException {
        return client(params.getToken()).listWorkspaces(params.getToken()).withParams(params);
    }
}
