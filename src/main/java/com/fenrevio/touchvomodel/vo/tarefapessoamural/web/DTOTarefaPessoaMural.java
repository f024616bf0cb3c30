package com.fenrevio.touchvomodel.vo.tarefapessoamural.web;

import lombok.Getter;
import lombok.Setter;

public class DTOTarefaPessoaMural {

    @Getter
    @Setter
    public static class DTOTarefaPessoaMuralStatus {

        private String tarefaStatus;
        private Long tarefaStatusIdentificador;

        public DTOTarefaPessoaMuralStatus() {
        }
    }
}
