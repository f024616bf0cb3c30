package com.fenrevio.basementorrules.cte;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeVersao;

public class CompCTe {

    public static String getCodigoUf(EnumConstCTeVersao enumConstCTeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static Integer getNumeroDoc(EnumConstCTeVersao enumConstCTeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }

    public static String getSerie(EnumConstCTeVersao enumConstCTeVersao, String texto) {
        // DRAFT-BODY
        return null;
    }
}
