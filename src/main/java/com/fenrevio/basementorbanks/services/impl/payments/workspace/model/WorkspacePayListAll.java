package com.fenrevio.basementorbanks.services.impl.payments.workspace.model;


public class WorkspacePayListAll {
}
