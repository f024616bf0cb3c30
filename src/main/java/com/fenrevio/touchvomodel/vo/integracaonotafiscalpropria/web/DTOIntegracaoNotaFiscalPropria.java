package com.fenrevio.touchvomodel.vo.integracaonotafiscalpropria.web;


public class DTOIntegracaoNotaFiscalPropria {

    public static class DTONotaFiscalPropriaRes {
    }
}
