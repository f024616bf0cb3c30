package com.fenrevio.touchvomodel.vo.integracaorequisicao.web;


public class DTOIntegracaoRequisicao {

    public static class DTOIntegracaoRequisicaoItem {
    }
}
