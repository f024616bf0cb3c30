package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;


public class WorkspaceListAll {
}
