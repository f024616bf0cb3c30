/*
 * Holds a purchase quotation in three levels. The header carries dates, situation, buyer and
 * status. Each DTOItemCotacaoCompra names a product, grade and unit. Each item holds a list of
 * supplier offers, DTOFornecedorItemCotacaoCompra, and one chosen offer in setarFornecedor. Each
 * offer may carry a DTOFornecedorItemCotacaoCompraLivroFiscal with its tax values. Every price,
 * percentage and tax is a plain field, and no total or tax is computed in the class.
 */
package com.fenrevio.touchvomodel.vo.cotacaocompra.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCotacaoCompra {

    /**
     * Null until set, while the lists inside each item start empty.
     */
    private List<DTOCotacaoCompra.DTOItemCotacaoCompra> itensCotacaoCompra;
    private Long identificador;
    private Date dataCadastro;
    private Date dataCotacaoCompra;
    private Date dataFinalizacao;
    private Date dataPrevFinalizacao;
    private Long empresaIdentificador;
    private Short fechada;
    private String observacao;
    private Long situacaoCotacaoCompraIdentificador;
    /**
     * The current and the previous situation are both kept; nothing here updates one from the
     * other.
     */
    private Long situacaoCotacaoCompraAntIdentificador;
    private Date dataAtualizacao;
    private Long usuarioCompradorIdentificador;

    /**
     * One supplier's offer for an item, linked back by itemCotacaoCompraIdentificador.
     */
    @Getter
    @Setter
    public static class DTOFornecedorItemCotacaoCompra {

        private Short aquisicaoPreferencial;
        private String condicaoPagamentoMutante;
        private Long condicoesPagamentoIdentificador;
        private Long cotacaoMoedaIdentificador;
        private Date dataCadastro;
        /**
         * Nested object rather than an id, so the offer's taxes travel with it; null until set.
         */
        private DTOFornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal;
        private String justficativaAquisicaoPreferencial;
        private Long modeloFiscalIdentificador;
        private Long moedaIdentificador;
        private Long motivoAquisPrefIdentificador;
        private String pessoaContato;
        /**
         * prazoEntrega is a Long, while dataPrevFaturamento below is a Date; both are stored as
         * sent.
         */
        private Long prazoEntrega;
        private Short selecionado;
        private Long tipoFreteIdentificador;
        private Long unidadeFaturamentoFornecedorIdentificador;
        private Short validado;
        /**
         * valorUnitario and valorUnitarioMoeda are separate fields, and nothing here converts one
         * into the other with the cotacaoMoeda.
         */
        private Double valorCusto;
        private Double valorDesconto;
        private Double valorDespesasAcessorias;
        private Double valorFrete;
        private Double valorSeguro;
        private Double valorUnitario;
        private Double valorUnitarioMoeda;
        @DTOToString
        private String cotacaoMoeda;
        @DTOToString
        private String moeda;
        private Long identificador;
        private Date dataPrevFaturamento;
        /**
         * Each habilitarPercentual flag pairs with a percentual and a valor field below. For
         * example, percentualFrete 5.0 on valorCusto 200.0 is not turned into valorFrete 10.0 by
         * this class.
         */
        private Short habilitarPercentualDesconto;
        private Short habilitarPercentualDespesasAcessorias;
        private Short habilitarPercentualFrete;
        private Short habilitarPercentualSeguro;
        private Long itemCotacaoCompraIdentificador;
        private Long marcaIdentificador;
        /**
         * The naoCalcular fields are Doubles, not Short flags like the rest, so their stored
         * values are whatever the sender puts.
         */
        private Double naoCalcularIcms;
        private Double naoCalcularIpi;
        private Double naoCalcularPisCofins;
        private String observacao;
        private Double percentualDesconto;
        private Double percentualDespesasAcessorias;
        private Double percentualFrete;
        private Double percentualSeguro;
        private Long planoContaIdentificador;
        private Long planoContaGerencialIdentificador;
        /**
         * custoMedio, menorCusto and ultimoCusto are reference costs sent with the offer; none is
         * computed here.
         */
        private Double custoMedio;
        private Double menorCusto;
        private Double ultimoCusto;
    }

    /**
     * The tax values of a supplier's quote for an item.
     */
    @Getter
    @Setter
    public static class DTOFornecedorItemCotacaoCompraLivroFiscal {

        /**
         * Seven independent Double values; none is derived from another in this class.
         */
        private Double valorIcms;
        private Double valorIcmsSt;
        private Double valorDiferencaAliquota;
        private Double valorPis;
        private Double valorCofins;
        private Double valorIpiObservacao;
        private Double valorIpiComercio;
    }

    /**
     * One product line of the quotation, with its offers in fornecedoresItemCotacaoCompra.
     */
    @Getter
    @Setter
    public static class DTOItemCotacaoCompra {

        private Date dataCadastro;
        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;
        /**
         * The original grade is kept apart from gradeCorIdentificador, so a changed grade still
         * shows what was first requested.
         */
        private Long gradeCorOriginalIdentificador;
        private Long naturezaOperacaoIdentificador;
        private Double quantidade;
        /**
         * A single offer separate from the list below; nothing here requires it to be one of the
         * list's entries.
         */
        private DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra setarFornecedor;
        /**
         * fatorConversao is not applied to quantidade in this class.
         */
        private Double fatorConversao;
        @DTOToString
        private String gradeCorOriginal;
        private String produto;
        private Long produtoIdentificador;
        @DTOToString
        private String unidadeMedida;
        private Long unidadeMedidaIdentificador;
        private Long identificador;
        private Short ativo;
        private Long centroCustoReqIdentificador;
        private Long cotacaoCompraIdentificador;
        private Date dataMaxEntrega;
        private Short gerarReqLancarNota;
        /**
         * naoGerarOC is a String, while the other flags here are Short.
         */
        private String naoGerarOC;
        private Long naturezaRequisicaoIdentificador;
        private String observacao;
        /**
         * Starts empty, so an item with no offers yields an empty list, not null.
         */
        private List<DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra> fornecedoresItemCotacaoCompra = new ArrayList<>();
        /**
         * Identifiers of purchase needs; starts empty and may hold duplicates, as an ArrayList
         * does not reject them.
         */
        private List<Long> necessidadesCompra = new ArrayList<>();
    }
}
