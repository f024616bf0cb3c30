package com.fenrevio.touchvomodel.vo.controlesolicitacaoservico.web;


public class DTOControleSolicitacaoServico {

    public static class DTOItemControleSolicitacaoServico {
    }
}
