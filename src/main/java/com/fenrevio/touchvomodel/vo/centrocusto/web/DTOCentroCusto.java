package com.fenrevio.touchvomodel.vo.centrocusto.web;


public class DTOCentroCusto {

    public static class DTOCentroCustoEmpresa {
    }
}
