package com.fenrevio.touchvomodel.vo.integracaonotafiscalterceiros.web;


public class DTOIntegracaoNotaFiscalTerceiros {

    public static class DTONotaFiscalTerceiros {
    }
}
