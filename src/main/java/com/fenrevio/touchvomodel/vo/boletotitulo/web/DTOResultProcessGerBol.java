package com.fenrevio.touchvomodel.vo.boletotitulo.web;

import lombok.Getter;
import lombok.Setter;
import java.util.List;
import java.util.ArrayList;

@Getter
@Setter
public class DTOResultProcessGerBol {

    private List<DTOResult> boletos = new ArrayList<>();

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
