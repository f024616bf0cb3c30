package com.fenrevio.basementortools.tools.certificado;

import java.io.ByteArrayInputStream;

public class ToolCertificado {

    public static boolean isExpired(ByteArrayInputStream byteArrayInputStream, String texto) {
        // DRAFT-BODY
        return false;
    }
}
