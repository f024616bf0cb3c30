package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

/**
 * The company's collection workspaces at the bank.
 */
@Getter
public class WorkspaceListAll {

    private final List<Workspace> workspaces = new LinkedList<>();
}
