/*
 * The outer class has no members of its own and only groups its nested class: a lancamento row
 * with an evento, its code, a calculation-type identifier and two incidence texts.
 */
package com.fenrevio.touchvomodel.vo.verbasrescisorias.web;

import lombok.Getter;
import lombok.Setter;

public class DTOVerbasRescisorias {

    @Getter
    @Setter
    public static class DTOLancamentoVerbasRescisorias {

        private String evento;
        private Long eventoCodigo;
        private String incidenciaRecisaoIndenizado;
        private String incidenciaRecisaoTrabalhado;
        private Short tipoEvento;
        private Long tpCalculoEventoIdentificador;

        public DTOLancamentoVerbasRescisorias() {
        }
    }
}
