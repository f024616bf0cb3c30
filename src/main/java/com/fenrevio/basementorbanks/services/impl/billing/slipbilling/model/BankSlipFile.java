package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;


public class BankSlipFile {
}
