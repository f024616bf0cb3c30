package com.fenrevio.touchvomodel.vo.tarefapessoa.web;


public class DTOTarefaPessoa {

    public static class DTOTarefaPessoaComentario {
    }

    public static class DTOTarefaPessoaLog {
    }
}
