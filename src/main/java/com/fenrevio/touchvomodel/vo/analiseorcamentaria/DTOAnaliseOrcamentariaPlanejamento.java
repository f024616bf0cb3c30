/*
 * Budget analysis of one planning: periods, each holding lines per cost centre and account that
 * compare budgeted and realised values. Both nested lists start empty.
 */
package com.fenrevio.touchvomodel.vo.analiseorcamentaria;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOAnaliseOrcamentariaPlanejamento {

    private List<DTOPerAnalisePlanejamento> periodos = new ArrayList<>();
    private String descricaoPlanejamento;
    private Long idPlanejamento;

    public DTOAnaliseOrcamentariaPlanejamento() {
    }

    /**
     * A planning line: cost centre and account as text, with budgeted and realised values and
     * their percentage.
     */
    @Getter
    @Setter
    public static class DTOLinhaAnalisePlanejamento {

        private String centroCusto;
        private Long idLinha;
        private Short indice;
        private Double percOrcadoRealizado;
        private String planoConta;
        private Double valorOrcado;
        private Double valorRealizado;

        public DTOLinhaAnalisePlanejamento() {
        }
    }

    /**
     * A period of the planning, dated and described, holding its lines.
     */
    @Getter
    @Setter
    public static class DTOPerAnalisePlanejamento {

        private List<DTOLinhaAnalisePlanejamento> linhas = new ArrayList<>();
        private Date dataIntervalo;
        private String descricaoIntervalo;

        public DTOPerAnalisePlanejamento() {
        }
    }
}
