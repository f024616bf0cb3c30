package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.io.File;

import lombok.Getter;

/**
 * PDF of a slip rendered by the bank, saved to a temporary file.
 */
@Getter
public class BankSlipFile {

    private final File pdfFile;

    public BankSlipFile(File pdfFile) {
        this.pdfFile = pdfFile;
    }
}
