package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;

/**
 * A page of slips of a workspace.
 */
@Getter
public class BankSlipListAll {

    private final List<BankSlip> slips = new LinkedList<>();
}
