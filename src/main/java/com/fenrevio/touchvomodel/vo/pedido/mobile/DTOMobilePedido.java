/*
 * Models an order as three levels of Lombok-accessor DTOs with no logic. The top record holds
 * lists of payments and items, and each item holds a list of grade entries. Every list and scalar
 * is null until set. No code here checks that item, grade or payment values add up to the header
 * values.
 */
package com.fenrevio.touchvomodel.vo.pedido.mobile;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobilePedido {

    private String condPagMut;
    private Long condicoesPagamentoIdentificador;
    private Date dataEmissao;
    private Date dataPrevisaoFat;
    private Date dataPrevisaoSaida;
    private Long empresaIdentificador;
    private Long identificador;
    /**
     * Null until set; its elements are DTOInfPagamentoPedido.
     */
    private List<DTOMobilePedido.DTOInfPagamentoPedido> infPagamentoPedido;
    /**
     * Null until set; each DTOItemPedido may carry its own gradeItemPedido list.
     */
    private List<DTOMobilePedido.DTOItemPedido> itemPedido;
    private Long naturezaOperacaoIdentificador;
    private String nrPedidoCliente;
    private String observacao;
    /**
     * percDesconto and percDescontoInf are separate Doubles; nothing here derives one from the
     * other or from valorDesconto.
     */
    private Double percDesconto;
    private Double percDescontoInf;
    private Double pesoTotal;
    private Long situacaoPedidoIdentificador;
    /**
     * Short; it must be null-checked before unboxing.
     */
    private Short tipoDesconto;
    private Long tipoFreteIdentificador;
    private Long transportadorIdentificador;
    private Long unidadeFatClienteIdentificador;
    private Long usuarioIdentificador;
    private Double valorDesconto;
    private Double volumeTotal;

    /**
     * Innermost level: one Long paired with a Double quantity.
     */
    @Getter
    @Setter
    public static class DTOGradeItemPedido {

        private Long gradeCorIdentificador;
        private Double quantidade;
    }

    /**
     * valorLiquido is not computed from valor, valorAcrescimo, valorDesconto or valorTroco; each
     * value is set separately.
     */
    @Getter
    @Setter
    public static class DTOInfPagamentoPedido {

        private Long condicoesPagamentoIdentificador;
        private Long meioPagamentoIdentificador;
        private String parcelas;
        private Double valor;
        private Double valorAcrescimo;
        private Double valorDesconto;
        private Double valorLiquido;
        private Double valorTroco;
    }

    @Getter
    @Setter
    public static class DTOItemPedido {

        private Long formTabDinCalcComissaoIdentificador;
        private Long formTabDinCalcPrecoIdentificador;
        /**
         * Innermost list; it stays null when an item has no grade entries set.
         */
        private List<DTOMobilePedido.DTOGradeItemPedido> gradeItemPedido;
        private String infoAdicionalItem;
        private String infoAdicionalItemAux;
        private Long nrItemPedido;
        private Double percComissao;
        private Double percDesconto;
        private Double percDescontoPromocional;
        private Long produtoIdentificador;
        /**
         * Not summed from the gradeItemPedido quantities here, so the two can differ.
         */
        private Double quantidadeTotal;
        private Short tipoTabPreco;
        private Double valorCusto;
        private Double valorDesconto;
        private Double valorDescontoPromocional;
        private Double valorMaximo;
        private Double valorMinimo;
        private Double valorSugerido;
        /**
         * Set independently of valorUnitario, quantidadeTotal and the discount fields; no
         * multiplication happens in this class.
         */
        private Double valorTotal;
        private Double valorTotalBruto;
        private Double valorUnitario;
    }
}
