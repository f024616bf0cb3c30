/*
 * The plan holds three lists. itensPlanProdLinha holds plain ids. gruposPlanejMat holds groups
 * whose DTOItemMaterialPlanejLin entries each point at a whole DTOPlanejProdLinProdPrevConsProd
 * object. previsaoConsProdutos holds entries that in turn list
 * DTOItemPlanejProdLinProdPrevConsProd rows with quantities and dimensions. Everything is Lombok
 * getters and setters, and no quantity is computed here.
 */
package com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPlanejamentoMateriaisProdLin {

    private Long identificador;
    private Long centroCustoIdentificador;
    private Long centroEstoqueIdentificador;
    private Date dataConsulta;
    private Long empresaIdentificador;
    /**
     * Has no initializer, unlike the two lists below, so it stays null until set.
     */
    private List<DTOPlanejamentoMateriaisProdLin.DTOItemPlanejamentoProdLinhaProd> itensPlanProdLinha;
    /**
     * liberarCompras is a String here, while DTOPlanejamentoProdSobEncRes has a Short of the same
     * name, so values need converting when moved between them.
     */
    private String liberarCompras;
    private Double liberarReserva;
    private Long usuarioSolicitanteIdentificador;
    /** The purchase and the reservation group that processar separates. */
    private List<DTOPlanejamentoMateriaisProdLin.DTOGrupoPlanejamentoMateriaisLin> gruposPlanejMat = new ArrayList<>();
    /** Every material of the plans, with its need, stock and quantities to buy and to reserve. */
    private List<DTOPlanejamentoMateriaisProdLin.DTOPlanejProdLinProdPrevConsProd> previsaoConsProdutos = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOItemPlanejamentoProdLinhaProd {

        private Long identificador;
        private Long planejProdLinhaIdentificador;
        private Long planejamentoMatProdLinIdentificador;
    }

    @Getter
    @Setter
    public static class DTOGrupoPlanejamentoMateriaisLin {

        private Long identificador;
        private Date data;
        private String observacao;
        private Short tipo;
        private List<DTOPlanejamentoMateriaisProdLin.DTOItemMaterialPlanejLin> itensMateriaisPlanejLin = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOItemMaterialPlanejLin {

        private Long identificador;
        private Double quantidade;
        private Short tipo;
        /**
         * Holds a full object, not an id. Nothing here makes it the same instance as an entry of
         * previsaoConsProdutos.
         */
        private DTOPlanejamentoMateriaisProdLin.DTOPlanejProdLinProdPrevConsProd previsaoConsProduto;
    }

    @Getter
    @Setter
    public static class DTOPlanejProdLinProdPrevConsProd {

        private Long identificador;
        private Long gradeCorIdentificador;
        private Long parceiroIdentificador;
        private Long planejamentoProdLinhaProdIdentificador;
        private Double quantidade;
        /**
         * Each quantity is stored as given. This class does not compute qtdeFalta, qtdCompra or
         * qtdReserva from the others.
         */
        private Double qtdePrevProducao;
        private Double qtdeSaldo;
        private Double qtdeMin;
        private Double qtdeMax;
        private Double qtdeRessuprimento;
        private Double pontoEstoque;
        private Double qtdeFalta;
        private Double qtdCompra;
        private Double qtdReserva;
        private Double vlrPrecoMedio;
        /**
         * Short codes that sit beside qtdCompra and qtdReserva. Their accepted values are not
         * defined here.
         */
        private Short enviarParaCompras;
        private Short enviarParaReserva;
        private String observacao;
        private List<DTOPlanejamentoMateriaisProdLin.DTOItemPlanejProdLinProdPrevConsProd> itemPlanejProdLinProdPrevConsProd = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOItemPlanejProdLinProdPrevConsProd {

        private Long identificador;
        private Double quantidade;
        private Double qtdReferencia;
        /**
         * volume is stored next to comprimento, altura and largura but is not computed from them
         * here, so values of 2, 3 and 4 do not set it to 24.
         */
        private Double comprimento;
        private Double altura;
        private Double largura;
        private Double volume;
    }
}
