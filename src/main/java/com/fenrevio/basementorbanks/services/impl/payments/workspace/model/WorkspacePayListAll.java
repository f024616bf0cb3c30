package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

/**
 * The company's payments workspaces at the bank.
 */
@Getter
public class WorkspacePayListAll {

    private final List<WorkspacePay> workspaces = new LinkedList<>();
}
