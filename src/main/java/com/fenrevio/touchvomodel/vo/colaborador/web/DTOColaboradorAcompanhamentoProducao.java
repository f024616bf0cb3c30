/*
 * Carries a colaborador's production view: names and identifiers of centro de custo, departamento
 * and turno, plus two lists of DTOEventoAcompanhamentoProducao. The lists split the events into
 * eventosConcluidos and eventosEmExecucao. Each event carries its own DTOEquipamentoRes list.
 */
package com.fenrevio.touchvomodel.vo.colaborador.web;

import com.fenrevio.touchvomodel.vo.equipamento.DTOEquipamentoRes;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOColaboradorAcompanhamentoProducao {

    /**
     * Both event lists start empty, so a colaborador with no events serialises as two empty lists
     * rather than nulls.
     */
    private List<DTOEventoAcompanhamentoProducao> eventosConcluidos = new ArrayList<>();
    private List<DTOEventoAcompanhamentoProducao> eventosEmExecucao = new ArrayList<>();
    private Long identificador;
    private String centroCusto;
    private Long centroCustoIdentificador;
    private Date dataAdmissao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataDemissao;
    private String departamento;
    private Long departamentoIdentificador;
    private String numeroRegistro;
    private String pessoa;
    private String turnoDeTrabalho;
    private Long turnoDeTrabalhoIdentificador;

    public DTOColaboradorAcompanhamentoProducao() {
    }

    /**
     * One production event. inicioProducao and fimProducao are independent fields; nothing here
     * checks their order.
     */
    @Getter
    @Setter
    public static class DTOEventoAcompanhamentoProducao {

        private String celulaProdutiva;
        /**
         * Null until set, unlike the outer lists.
         */
        private List<DTOEquipamentoRes> equipamentos;
        private String faseProdutiva;
        private Date fimProducao;
        private Long identificador;
        private Date inicioProducao;
        private Short nrOrdem;
        private String numDesenhoProducao;
        private Long ordemProducao;
        private String produto;
        private Double quantidade;
        private Short status;

        public DTOEventoAcompanhamentoProducao() {
        }
    }
}
