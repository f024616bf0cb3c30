package com.fenrevio.touchvomodel.vo.pacotetarefasprojeto.web;


public class DTOPacoteTarefasProjeto {

    public static class DTOPacoteTarefasProjetoDep {
    }
}
