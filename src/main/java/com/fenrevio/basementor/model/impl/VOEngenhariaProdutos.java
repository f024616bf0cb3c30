/*
 * Node of a product engineering tree. Each row holds its child products in itens, of the same
 * type, and its routing steps in itensRoteiro, so the tree nests to any depth. Besides material,
 * routing and cell costs and last-cost data, it carries dimensions, weight and volume, SPED codes,
 * the formulation, and minimum, maximum and supply quantities.
 */
package com.fenrevio.basementor.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * One product of the engineering cost tree. Flags, quantities, costs and lists start at zero or
 * empty, so the rows built from a query keep these values for the columns it does not bring.
 */
@Getter
@Setter
public class VOEngenhariaProdutos {

    /**
     * The Short flags carregadoTabPrecos, precoMedioCarregado, ultimoCustoCarregado and tipoMat
     * start at 0; nothing in this class changes them.
     */
    private Short carregadoTabPrecos = 0;
    private Double custoPrMedioMateriais = 0.0;
    private Double custoRoteiroCalc = 0.0;
    private Double custoUltCustoMateriais = 0.0;
    private Date dataUltCusto;
    private String gradeProduto;
    private Long idFormulacao;
    private Long idGradeCor;
    private Long idProduto;
    /**
     * Child nodes of the same type; the list starts empty, so children can be added without
     * creating it.
     */
    private List<VOEngenhariaProdutos> itens = new ArrayList<>();
    /**
     * VOEngenhariaProdutosRoteiro is a non-static inner class, so each step must be created from
     * an existing node, as in node.new VOEngenhariaProdutosRoteiro().
     */
    private List<VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro> itensRoteiro = new ArrayList<>();
    /**
     * Typed as Number, so it may hold any numeric subtype; readers must convert it, for example
     * with longValue().
     */
    private Number nrDocUltCusto;
    private Double pesoUnitario = 0.0;
    private Double precoMedio = 0.0;
    private Short precoMedioCarregado = 0;
    private String produto;
    private Double quantidade = 0.0;
    private Double quantidadeCalculada = 0.0;
    /**
     * Unlike quantidade and quantidadeCalculada, which start at 0.0, this starts null.
     */
    private Double quantidadeRefFormulacao;
    private Short tipoMat = 0;
    private Double totalGeralUltPrecoCusto = 0.0;
    private Double totalGeralUltPrecoMedio = 0.0;
    private Double totalUltPrecoCusto = 0.0;
    private Double totalUltPrecoMedio = 0.0;
    private Double ultPrecoCusto = 0.0;
    private Short ultimoCustoCarregado = 0;
    private Double volume = 0.0;
    /**
     * Dimensions, nivel and the minimum, maximum and supply quantities have no default and stay
     * null until set.
     */
    private Double altura;
    private Double capacidadeRoteiro = 0.0;
    private Double capacidadeUtilizada = 0.0;
    private String codAuxProduto;
    private String codigoItemSped;
    private String codigoReferencia;
    private Double comprimento;
    private Double custoCelula = 0.0;
    private Double custoRoteiro = 0.0;
    private String especieProduto;
    private String formulacao;
    private Double largura;
    private Integer nivel;
    private String nivelDesc;
    private String nomeFormulacao;
    private String observacao;
    private Double pesoTotal = 0.0;
    private Double quantidadeMaxima;
    private Double quantidadeMinima;
    private Double quantidadeSuprimento;
    private String subEspecieProduto;
    private String tipoItemSped;
    private String unProduto;

    public VOEngenhariaProdutos() {
    }

    /**
     * Each step keeps a hidden reference to the node that created it.
     */
    @Getter
    @Setter
    public class VOEngenhariaProdutosRoteiro {

        private Double capacidadeProdutiva;
        private Double capacidadeRoteiro;
        private Long idCelulaProdutiva;
        /**
         * tempoUnidade and valorHora start at 0.0; the capacities and valorUnidade start null.
         */
        private Double tempoUnidade = 0.0;
        private Double valorHora = 0.0;
        private String celulaProdutiva;
        private Long idRoteiroProducao;
        private Double valorUnidade;

        public VOEngenhariaProdutosRoteiro() {
        }
    }
}
