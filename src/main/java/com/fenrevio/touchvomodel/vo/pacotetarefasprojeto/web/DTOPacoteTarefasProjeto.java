/*
 * Namespace for one static nested DTO whose list holds elements of its own type, so the data nests
 * to any depth.
 */
package com.fenrevio.touchvomodel.vo.pacotetarefasprojeto.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOPacoteTarefasProjeto {

    @Getter
    @Setter
    public static class DTOPacoteTarefasProjetoDep {

        private Long identificador;
        /**
         * Null until set; each element can hold its own pacotesDependentes list, and readers that
         * walk the lists recurse level by level.
         */
        private List<DTOPacoteTarefasProjeto.DTOPacoteTarefasProjetoDep> pacotesDependentes;
    }
}
