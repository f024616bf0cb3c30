package com.fenrevio.touchvomodel.vo.boletotitulo.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOResultProcessGerBol {

    private String boletos;

    public DTOResultProcessGerBol() {
    }

    public static class DTOResult {

        public DTOResult(Object value, Object value2) {
            // DRAFT-BODY
        }

        public DTOResult(DTOBoletoTitulo dTOBoletoTitulo, String texto) {
            // DRAFT-BODY
        }
    }
}
