package com.fenrevio.touchvomodel.vo.projeto.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOProjeto {

    private Long identificador;
    private List<DTOProjeto.DTOProjetoParticipante> participantesProjeto;
    private List<DTOProjeto.DTOProjetoTarefa> tarefas;
    private String usuarioUltAlteracao;
    private Double percentualTotal;

    @Getter
    @Setter
    public static class DTOProjetoParticipante {

        private Long identificador;
        private String codParticipanteResponsavel;
        private Long participanteIdentificador;
        private Long projetoIdentificador;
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
