/*
 * Supplier, quotation and item nesting as in DTOPortalCotacaoCompraV2, with items that also hold a
 * brand identifier, manufacturer name, an item note and discount fields. The cotacoes and itens
 * lists start as empty ArrayLists and are returned by reference through the getters. Payment
 * conditions are stored on both the quotation and each item, so the two levels can hold different
 * values.
 */
package com.fenrevio.touchvomodel.vo.portalcotacaocompra;

import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPortalCotacaoCompraV3 {

    private List<DTOPortalCotacaoCompraV3.DTOCotacao> cotacoes = new ArrayList<>();
    private Long idFornecedor;
    private String nomeFornecedor;

    public DTOPortalCotacaoCompraV3() {
    }

    @Getter
    @Setter
    public static class DTOCotacao {

        private Long identificador;
        private List<DTOPortalCotacaoCompraV3.DTOItemCotacao> itens = new ArrayList<>();
        private String condicoesPagamento;
        private Long condicoesPagamentoIdentificador;
        private String condicoesPagamentoParcelas;
        private String condicoesPagamentoVariavel;
        private Short condicoesPagamentoVariavelFixa;
        private Date dataCotacaoCompra;
        private Date dataFinalizacaoProcesso;
        private Date dataPrevFinalizacao;
        private Long idEmpresa;
        private String observacao;
        private String situacaoCotacao;

        public DTOCotacao() {
        }
    }

    @Getter
    @Setter
    public static class DTOItemCotacao {

        private String condicoesPagamento;
        private Long condicoesPagamentoIdentificador;
        private String condicoesPagamentoParcelas;
        private String condicoesPagamentoVariavel;
        private Short condicoesPagamentoVariavelFixa;
        private Long identificador;
        private Long marcaIdentificador;
        private String observacaoFornecedor;
        private String observacaoItem;
        /**
         * Both a discount percentage and a discount value are stored; nothing in this class
         * computes one from the other or keeps them consistent.
         */
        private Double percentualDesconto;
        private Double percentualFrete;
        private Long prazoEntrega;
        private Long tipoFrete;
        private Double valorDesconto;
        private Double valorFrete;
        private Double valorTotal;
        private Double valorUnitario;
        private String codAuxProduto;
        /**
         * No initialiser, so a new item has a null barcode list while its sibling lists start
         * empty.
         */
        private List<String> codigoBarras;
        private String fabricanteNome;
        private Long idProduto;
        private String naturezaOperacaoDescricao;
        private String produto;
        private Double quantidade;
        private String unidadeMedidaSigla;

        public DTOItemCotacao() {
        }
    }
}
