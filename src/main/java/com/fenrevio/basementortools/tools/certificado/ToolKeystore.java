package com.fenrevio.basementortools.tools.certificado;

import java.io.File;

public class ToolKeystore {

    public static File geraCadeiaCertificadosFile(File file, String texto, String texto2) {
        // DRAFT-BODY
        return null;
    }
}
