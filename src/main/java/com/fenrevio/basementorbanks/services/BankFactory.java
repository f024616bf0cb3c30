/*
 * Hands out the bank services from one shared factory object. Each getter builds a fresh service
 * on every call, so callers share no state through the factory. The bank a service talks to is
 * chosen per call by BankService from the credentials or token passed in, and any bank other than
 * Santander is rejected there with BankNotSupportedException.
 */
package com.fenrevio.basementorbanks.services;

import com.fenrevio.basementorbanks.services.impl.accounts.BankAccounts;
import com.fenrevio.basementorbanks.services.impl.billing.pix.BankPixBilling;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.BankSlipBilling;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.BankWorkspaceBilling;
import com.fenrevio.basementorbanks.services.impl.payments.dda.BankDDAPayments;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.BankWorkspacePayments;
import com.fenrevio.basementorbanks.services.impl.statements.BankStatements;

/**
 * Entry point of the bank services; each service picks the bank of the credentials it is given.
 */
public final class BankFactory {

    /**
     * Created when the class loads; the private constructor keeps it the only instance, so get()
     * needs no locking.
     */
    private static final BankFactory INSTANCE = new BankFactory();

    private BankFactory() {
    }

    public static BankFactory get() {
        return INSTANCE;
    }

    public BankAccounts getBankAccounts() {
        return new BankAccounts();
    }

    public BankStatements getBankStatements() {
        return new BankStatements();
    }

    public BankSlipBilling getBankSlipBilling() {
        return new BankSlipBilling();
    }

    public BankPixBilling getBankPixBilling() {
        return new BankPixBilling();
    }

    public BankWorkspaceBilling getBankWorkspaceBilling() {
        return new BankWorkspaceBilling();
    }

    public BankWorkspacePayments getBankWorkspacePayments() {
        return new BankWorkspacePayments();
    }

    public BankDDAPayments getBankDDAPayments() {
        return new BankDDAPayments();
    }
}
