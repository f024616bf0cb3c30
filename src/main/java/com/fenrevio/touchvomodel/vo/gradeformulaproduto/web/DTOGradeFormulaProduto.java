/*
 * Groups DTOItemGradeFormulaProduto, a mutable bean of nineteen scalar fields plus a token list;
 * nothing here evaluates the tokens into quantidade.
 */
package com.fenrevio.touchvomodel.vo.gradeformulaproduto.web;

import com.fenrevio.basementortools.model.string.StringToken;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * The formulation of a product grade.
 */
public class DTOGradeFormulaProduto {

    /**
     * An item of the formulation, with the tokens of the expression that gives its quantity.
     */
    @Getter
    @Setter
    public static class DTOItemGradeFormulaProduto {

        /**
         * Not initialized, so it is null until a list is set; Lombok's setter stores the caller's
         * list itself.
         */
        private List<StringToken> tokensExpressao;
        private Long identificador;
        /**
         * altura, comprimento, largura and volume are stored independently; volume is not computed
         * from the other three.
         */
        private Double altura;
        private Double comprimento;
        private Long conversorExpressoesDinamicoIdentificador;
        private Long gradeCorIdentificador;
        private Long gradeFormulaProdutoIdentificador;
        private Double largura;
        private Short naoRequisitarAutomatico;
        private Long naturezaRequisicaoIdentificador;
        private Double percAdicional;
        private Double quantidade;
        private Short tipoEstoque;
        private Double volume;
        private String codReferencia;
        private Short indice;
        private Short naoUtilizarPesagem;
        private Double qtdReferencia;
        private String observacao;
        private Date dataAtualizacao;
    }
}
