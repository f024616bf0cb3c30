package com.fenrevio.touchvomodel.vo.opcoesfaturamento.web;


public class DTOOpcoesFaturamento {

    public static class DTOOpcoesFaturamentoTickeFiscalProduto {
    }

    public static class DTOOpcoesPedidoOtimizadoGrupoDesconto {
    }

    public static class DTOOpcoesPedidoOtimizadoGrupoDescontoMaster {
    }
}
