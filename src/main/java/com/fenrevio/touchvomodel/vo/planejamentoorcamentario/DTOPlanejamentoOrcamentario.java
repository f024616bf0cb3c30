/*
 * Holds a plan as a three-level tree: the plan, its itens by centroCusto and planoContaGerencial,
 * and each item's periodos with a valorOrcado. Each child holds its parent's id as a plain Long,
 * either planejamentoOrcamentarioIdentificador or planejamentoGerencialItemIdentificador. Nothing
 * here keeps that id equal to the parent's identificador.
 */
package com.fenrevio.touchvomodel.vo.planejamentoorcamentario;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoOrcamentario {

    private Long intervalorControleGerIdentificador;
    private Long pacoteOrcamentarioIdentificador;
    private Long identificador;
    private String descricao;
    private Date dataUltModificacao;
    private Date dataAtualizacao;
    private List<DTOPlanejamentoOrcamentario.DTOPlanejamentoOrcamentarioItem> itens = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOPlanejamentoOrcamentarioItem {

        private Long identificador;
        private Long centroCustoIdentificador;
        private List<DTOPlanejamentoOrcamentario.DTOPlanejamentoOrcamentarioItemPer> periodos = new ArrayList<>();
        private Long planoContaGerencialIdentificador;
        private Long planejamentoOrcamentarioIdentificador;
    }

    @Getter
    @Setter
    public static class DTOPlanejamentoOrcamentarioItemPer {

        private Long identificador;
        private Long intervaloControleGerPerIdentificador;
        private Long planejamentoGerencialItemIdentificador;
        /**
         * A nullable Double, and this class sums no periods into an item total.
         */
        private Double valorOrcado;
    }
}
