package com.fenrevio.touchvomodel.vo.formapagamentobaixa;


public class Web {

    public static class DTOFormaPagamentoBaixa {

        public DTOFormaPagamentoBaixa(Short shortValue, String texto) {
            // DRAFT-BODY
        }
    }
}
