package com.fenrevio.touchvomodel.vo.projeto.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import lombok.Getter;
import lombok.Setter;

public class DTOProjeto {

    public static class DTOProjetoParticipante {
    }

    @Getter
    @Setter
    public static class DTOProjetoTarefa {

        private String codigoTarefa;
        private Long dataFinal;
        private Long dataInicial;
        private String descricao;
        private Long identificador;
        private Integer indice;
        private Double percentualAndamento;
        @DTOToString
        private String statusTarefa;
        private Long statusTarefaIdentificador;

        public DTOProjetoTarefa() {
        }
    }
}
