/*
 * Budget analysis of one structure tied to a management index. It holds per-period values, each
 * with lines of budgeted and realised amounts, plus observations gathered through addOBS. Both
 * lists start empty, so periods and observations can be added without null checks.
 */
package com.fenrevio.touchvomodel.vo.analiseorcamentaria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnaliseOrcamentariaEstrutura {

    private List<DTOAnaliseOrcamentariaEstrutPer> valores = new ArrayList<>();
    private String estrutura;
    private Long idEstrutura;
    private Long idIndiceGerencial;
    private List<String> obs = new ArrayList<>();

    public DTOAnaliseOrcamentariaEstrutura() {
    }

    /**
     * Adds an observation about the analysis, such as an inconsistency found in its data.
     */
    public void addOBS(String observacao) {
        obs.add(observacao);
    }

    /**
     * One period of the analysis, named and dated, with its lines in a list that starts empty.
     */
    @Getter
    @Setter
    public static class DTOAnaliseOrcamentariaEstrutPer {

        private List<DTOLinhaAnaliseEstrutura> linhas = new ArrayList<>();
        private Date dataIntervalo;
        private Long idIntervaloControleGerPer;
        private String intervaloControleGerPer;

        public DTOAnaliseOrcamentariaEstrutPer() {
        }
    }

    /**
     * A line in a period: budgeted, realised and recomputed budgeted values and their percentage,
     * with an index, a line number and an Integer negrito field.
     */
    @Getter
    @Setter
    public static class DTOLinhaAnaliseEstrutura {

        private Double valorOrcado;
        private Double valorRealizado;
        private String descricao;
        private Long idLinha;
        private Short indice;
        private Integer negrito;
        private Integer nrLinha;
        private Double percOrcadoRealizado;
        private Double valorOrcadoCalcAtual;

        public DTOLinhaAnaliseEstrutura() {
        }
    }
}
