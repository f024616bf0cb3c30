package com.fenrevio.touchvomodel.vo.codigoreceitaobrigacaofiscal.web;


public class DTOCodigoReceitaObrigacaoFiscal {

    public static class DTOCodigoReceitaObrigFiscalUf {
    }
}
