package com.fenrevio.basementortools.tools.calculos;

import com.fenrevio.basementortools.constants.EnumConstantsSimNao;

public class ToolCalculos {

    public static int calcularNrDiasMediosCondPag(String texto) {
        // DRAFT-BODY
        return 0;
    }

    public static int calcularNrDiasMediosCondPag(EnumConstantsSimNao enumConstantsSimNao, Integer integer, Integer integer2) {
        // DRAFT-BODY
        return 0;
    }
}
