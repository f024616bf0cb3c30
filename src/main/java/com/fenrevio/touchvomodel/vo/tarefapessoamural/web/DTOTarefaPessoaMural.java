/*
 * Describes a task mural: its sharing and mural types, the list of statuses it offers, and
 * separate identifiers for the suggested, final and cancelled statuses and for the suggested
 * priority.
 */
package com.fenrevio.touchvomodel.vo.tarefapessoamural.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOTarefaPessoaMural {

    private Long identificador;
    /**
     * Null by default; each entry pairs a status name with that status's identifier.
     */
    private List<DTOTarefaPessoaMural.DTOTarefaPessoaMuralStatus> statusTarefa;
    private Short status;
    private Short tipoCompartilhamento;
    private Short tipoMural;
    private Long prioridadeSugeridaIdentificador;
    private Long statusCanceladoIdentificador;
    private Long statusFinalIdentificador;
    private Long statusSugeridoIdentificador;

    @Getter
    @Setter
    public static class DTOTarefaPessoaMuralStatus {

        private String tarefaStatus;
        private Long tarefaStatusIdentificador;

        public DTOTarefaPessoaMuralStatus() {
        }
    }
}
