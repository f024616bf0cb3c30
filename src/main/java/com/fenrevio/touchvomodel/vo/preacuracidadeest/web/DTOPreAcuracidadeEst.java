/*
 * The outer class only namespaces the nested item type; it has no fields or accessors of its own,
 * so callers work with DTOPreAcuracidadeEst.DTOPreAcuracidadeEstItem directly.
 */
package com.fenrevio.touchvomodel.vo.preacuracidadeest.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOPreAcuracidadeEst {

    @Getter
    @Setter
    public static class DTOPreAcuracidadeEstItem {

        private Double altura;
        private String codigoAuxiliar;
        private Double comprimento;
        private Date dataFabricacao;
        private Date dataValidade;
        private String gradeCor;
        private Long gradeCorIdentificador;
        private Long identificadorProduto;
        private Double largura;
        private String loteFabricacao;
        private Long loteFabricacaoIdentificador;
        private String produto;
        /**
         * quantidade and quantidadeRef are separate nullable Doubles; nothing here compares them
         * or derives one from the other.
         */
        private Double quantidade;
        private Double quantidadeRef;
        private String un;

        public DTOPreAcuracidadeEstItem() {
        }
    }
}
