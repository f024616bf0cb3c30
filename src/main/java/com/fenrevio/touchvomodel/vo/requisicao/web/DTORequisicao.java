package com.fenrevio.touchvomodel.vo.requisicao.web;


public class DTORequisicao {

    public static class DTOParametrizacaoCtbRequisicao {
    }
}
