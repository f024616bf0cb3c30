package com.fenrevio.touchvomodel.vo.liberacaotitulo;


public class DTOLiberacaoTitulos {

    public static class DTOItemLiberacaoTitulo {

        public DTOItemLiberacaoTitulo(DTOLiberacaoTitulos.DTOTitulo dTOTitulo) {
            // DRAFT-BODY
        }
    }

    public static class DTOTitulo {
    }
}
