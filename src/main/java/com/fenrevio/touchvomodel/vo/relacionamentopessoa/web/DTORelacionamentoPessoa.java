package com.fenrevio.touchvomodel.vo.relacionamentopessoa.web;


public class DTORelacionamentoPessoa {

    public static class DTOPessoasInteressadasRelPessoa {
    }
}
