package com.fenrevio.basementorrules.nfe;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;

public class CompNFe {

    public static String getCodigoUf(EnumConstNFeVersao enumConstNFeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Long getNumeroDoc(EnumConstNFeVersao enumConstNFeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getSerie(EnumConstNFeVersao enumConstNFeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }
}
