package com.fenrevio.basementorbanks.services.impl.statements.ofx;

import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import java.io.FileInputStream;
import java.io.InputStream;

public class BankOFXFileReader {

    public BankOFXFileReader() {
    }

    public Statements lerArquivoOFX(FileInputStream fileInputStream, Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }

    public Statements lerArquivoOFX(InputStream inputStream, Object value, Object value2) {
        // DRAFT-BODY
        return null;
    }
}
