package com.fenrevio.basementorbanks.util;

import java.io.File;

public class BankKeystoreUtil {

    public BankKeystoreUtil() {
    }

    public File geraCadeiaCertificadosFile(Object value, File file, String texto) {
        // DRAFT-BODY
        return null;
    }
}
