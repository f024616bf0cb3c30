package com.fenrevio.touchvomodel.vo.opcoespesquisaweb;


public class DTOOpcoesPesquisaWeb {

    public static class DTOOpcoesPesquisaWebEmpresa {
    }
}
