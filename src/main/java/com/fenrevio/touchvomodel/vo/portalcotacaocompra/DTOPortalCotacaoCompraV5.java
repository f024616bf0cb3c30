/*
 * Supplier, quotation and item nesting as in DTOPortalCotacaoCompraV3, with items that also hold
 * COFINS, ICMS, IPI and PIS rates, three naoCalcular fields, a unit-of-measure identifier and the
 * purchase needs behind the item. The cotacoes and itens lists start as empty ArrayLists. The
 * purchase-need chain, item to DTONecessidadeCompra to DTOItemNecCompraDetalhes, has no
 * initialisers, so each level is null until set. Getters return stored lists by reference, so
 * edits through them change this object.
 */
package com.fenrevio.touchvomodel.vo.portalcotacaocompra;

import com.fenrevio.touchvomodel.vo.necessidadecompra.DTOItemNecCompraDetalhes;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPortalCotacaoCompraV5 {

    private List<DTOPortalCotacaoCompraV5.DTOCotacao> cotacoes = new ArrayList<>();
    private Long idFornecedor;
    private String nomeFornecedor;

    public DTOPortalCotacaoCompraV5() {
    }

    @Getter
    @Setter
    public static class DTOCotacao {

        private Long identificador;
        private List<DTOPortalCotacaoCompraV5.DTOItemCotacao> itens = new ArrayList<>();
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

        /**
         * The rates are nullable Doubles; no tax amount is computed from them in this class.
         */
        private Double aliquotaCofins;
        private Double aliquotaIcms;
        private Double aliquotaIpi;
        private Double aliquotaPis;
        private String condicoesPagamento;
        private Long condicoesPagamentoIdentificador;
        private String condicoesPagamentoParcelas;
        private String condicoesPagamentoVariavel;
        private Short condicoesPagamentoVariavelFixa;
        private Long identificador;
        private Long marcaIdentificador;
        /**
         * The three naoCalcular fields are Doubles, not booleans; this class does not fix which
         * values mean that a tax is skipped.
         */
        private Double naoCalcularIcms;
        private Double naoCalcularIpi;
        private Double naoCalcularPisCofins;
        private String observacaoFornecedor;
        private String observacaoItem;
        private Double percentualDesconto;
        private Double percentualFrete;
        private Long prazoEntrega;
        private Long tipoFrete;
        private Double valorDesconto;
        private Double valorFrete;
        private Double valorTotal;
        private Double valorUnitario;
        private String codAuxProduto;
        private List<String> codigoBarras;
        private String fabricanteNome;
        private Long idProduto;
        private String naturezaOperacaoDescricao;
        /**
         * Null on a new item; each entry pairs a purchase-need identifier with its own detail
         * list, which is also null until set.
         */
        private List<DTOPortalCotacaoCompraV5.DTONecessidadeCompra> necessidadesCompra;
        private String produto;
        private Double quantidade;
        private Long unidadeMedidaIdentificador;
        private String unidadeMedidaSigla;

        public DTOItemCotacao() {
        }
    }

    /**
     * Groups one purchase need under an item by identifier, with its detail rows typed from the
     * necessidadecompra package.
     */
    @Getter
    @Setter
    public static class DTONecessidadeCompra {

        private Long identificador;
        private List<DTOItemNecCompraDetalhes> itemNecCompraDetalhes;

        public DTONecessidadeCompra() {
        }
    }
}
