/*
 * Holds a product count as a four-level tree: the count, then centros de estoque, then products,
 * then grade/lot rows. Each child level names its parent by identifier. Products and grade/lot
 * rows each hold quantidadeContada and quantidadeNecessaria. No list has an initializer, so each
 * is null until set. Nothing here sums child quantities into a parent.
 */
package com.fenrevio.touchvomodel.vo.contagemprodutos.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOContagemProdutos {

    private Long identificador;
    private String acuracidadeEstContProdutos;
    private List<DTOContagemProdutos.DTOContagemProdCentroEstoque> centrosEstoqueContagem;
    private Date dataContagem;
    private Long empresaIdentificador;
    private Date dataCadastro;
    private String observacao;
    private Long usuarioIdentificador;
    private Short status;
    /**
     * idMobile is separate from identificador, so one count can carry both.
     */
    private Long idMobile;

    @Getter
    @Setter
    public static class DTOContagemProdCentroEstoque {

        private Long identificador;
        private Long centroEstoqueIdentificador;
        /**
         * Null until set.
         */
        private List<DTOContagemProdutos.DTOContagemProdProduto> produtosContagem;
        private Long contagemProdutosIdentificador;
    }

    @Getter
    @Setter
    public static class DTOContagemProdGrade {

        private Long identificador;
        private Long gradeCorIdentificador;
        private Long lotefabricacaoIdentificador;
        private Double quantidadeContada;
        private Double quantidadeNecessaria;
        /**
         * The field names its parent contagemProdProdutos by identifier.
         */
        private Long contagemProdProdutosIdentificador;
    }

    @Getter
    @Setter
    public static class DTOContagemProdProduto {

        private Long identificador;
        /**
         * Null until set; the product's own quantities are not computed from these rows here.
         */
        private List<DTOContagemProdutos.DTOContagemProdGrade> gradesLotesContados;
        private Long produtoIdentificador;
        private Long contagemProdCentroEstoqueIdentificador;
        private Double quantidadeContada;
        private Double quantidadeNecessaria;
    }
}
