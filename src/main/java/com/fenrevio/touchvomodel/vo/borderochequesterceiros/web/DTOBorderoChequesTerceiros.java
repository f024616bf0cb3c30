package com.fenrevio.touchvomodel.vo.borderochequesterceiros.web;


public class DTOBorderoChequesTerceiros {

    public static class DTOBorderoChequeTerceirosMovBancario {
    }
}
