/*
 * The order nests two levels deep: each DTOItemPedido holds DTOGradeItemPedido entries, and each
 * DTOInfPagamentoPedido holds DTOTituloPedido entries, while DTOEnderecoEntrega sits alone.
 * DTOObservacaoPedidoFaturamento is not held by DTOPedido and refers to an order only through
 * pedidoIdentificador. DTOPedidoV2 to DTOPedidoV10 also use these nested types, so changing one
 * changes every order version.
 */
package com.fenrevio.touchvomodel.vo.pedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import com.fenrevio.touchvomodel.vo.tabelaprecopromocoes.web.DTOTabelaPrecoPromocoes;
import com.fenrevio.touchvomodel.web.WebDTOMessage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * An order: its parties, dates, discount, delivery address, items and payment entries. It is also
 * the pre-sale order that the POS sends (version 1).
 */
@Getter
@Setter
public class DTOPedido {

    /**
     * DTOPedidoV10 also has this field, but DTOPedidoV2 to V9 do not.
     */
    private String identificadorERP;
    private String serialForSync;
    private Long empresaIdentificador;
    private Long unidadeFatClienteIdentificador;
    private Long usuarioIdentificador;
    private Long representanteIdentificador;
    private Long situacaoPedidoIdentificador;
    private Long naturezaOperacaoIdentificador;
    private Long condicoesPagamentoIdentificador;
    private Long meioPagamentoIdentificador;
    private Long tipoFreteIdentificador;
    private Long transportadorIdentificador;
    private Date dataCadastro;
    private Date dataEmissao;
    private Date dataPrevisaoFat;
    private Date dataPrevisaoSaida;
    private Short tipoDataTitulo;
    private String nrPedidoCliente;
    private String observacao;
    private Double percComissao;
    private Double percDescFinanceiro;
    private Short tipoDesconto;
    private Double percDescontoInf;
    private Double valorDescontoInf;
    /**
     * Has no initializer, so it is null until set, and code that reads the address must check for
     * null.
     */
    private DTOEnderecoEntrega enderecoEntrega;
    private List<DTOItemPedido> itemPedido = new ArrayList<>();
    private List<DTOInfPagamentoPedido> infPagamentoPedido = new ArrayList<>();

    /**
     * The delivery address of the order.
     */
    @Getter
    @Setter
    public static class DTOEnderecoEntrega {

        private String bairro;
        private String cep;
        private Long cidadeIdentificador;
        private String complemento;
        private String logradouro;
        private String numero;
        private String observacao;
        private String referencia;
    }

    /**
     * A payment entry of the order, with the due dates of its titles.
     */
    @Getter
    @Setter
    public static class DTOInfPagamentoPedido {

        private Long condicoesPagamentoIdentificador;
        private Long meioPagamentoIdentificador;
        private Long bandeiraCartaoNFeIdentificador;
        private Long tipoPagamentoNFeIdentificador;
        private String nrAutorizacao;
        /**
         * parcelas is held as a String, not a number, and this class neither parses nor checks it.
         */
        private String parcelas;
        /**
         * The five amounts are separate nullable Doubles, and this class computes none of them
         * from the others. As binary doubles, 0.1 + 0.2 sums to 0.30000000000000004, not 0.3.
         */
        private Double valor;
        private Double valorAcrescimo;
        private Double valorDesconto;
        private Double valorLiquido;
        private Double valorTroco;
        /**
         * Each title has its own valor, and nothing here makes the titles add up to the entry's
         * valor.
         */
        private List<DTOTituloPedido> titulos = new ArrayList<>();
    }

    /**
     * A title of a payment entry: its due date and value.
     */
    @Getter
    @Setter
    public static class DTOTituloPedido {

        private Date dataVencimento;
        private Double valor;
    }

    @Getter
    @Setter
    public static class DTOGradeItemPedido {

        @DTOToString
        private String gradeCor;
        private String gradeCorHexCor;
        private Long gradeCorIdentificador;
        private String gradeCorSigla;
        private Double quantidade;

        /**
         * This public no-argument constructor is the only one the class declares, so
         * reflection-based mappers can create instances.
         */
        public DTOGradeItemPedido() {
        }
    }

    /**
     * One order line holds its product, quantities, unit and total values, and perc/valor pairs
     * for desconto, frete, seguro and despesaAcessoria. Every value is stored as given, and none
     * is computed here.
     */
    @Getter
    @Setter
    public static class DTOItemPedido {

        /**
         * Starts empty, and this class never adds to it.
         */
        private List<WebDTOMessage> errors = new ArrayList<>();
        /**
         * Each entry carries its own quantidade, and this class does not keep their sum equal to
         * quantidadeTotal. For example, grades of 2 and 3 leave quantidadeTotal as whatever was
         * set, not 5.
         */
        private List<DTOGradeItemPedido> gradeItemPedido = new ArrayList<>();
        private Long produtoIdentificador;
        private Double quantidadeTotal;
        private String analisePrecoVenda;
        private Long analisePrecoVendaIdentificador;
        private Long centroEstoqueIdentificador;
        /**
         * fatorConversao is only stored; nothing here applies it to quantidadeTotal or
         * valorUnitario.
         */
        private Double fatorConversao;
        private Long formTabDinCalcComissaoIdentificador;
        private Long formTabDinCalcPrecoIdentificador;
        private Long modeloFiscalIdentificador;
        private Double percComissao;
        private Double percFreteItemInf;
        private Short descontoItem;
        private Double percDesconto;
        private Double valorDesconto;
        private Double percDescontoItemInf;
        private Double valorDescontoItemInf;
        private Double percDescontoPromocional;
        private Double valorDescontoPromocional;
        private Short freteItem;
        private Double percFrete;
        private Double valorFrete;
        private Short seguroItem;
        private Double percSeguro;
        private Double valorSeguro;
        private Short despAcessItem;
        private Double percDespesaAcessoria;
        private Double valorDespesaAcessoria;
        private String infoAdicionalItem;
        private Double percSeguroItemInf;
        private String produtoCodigoAuxiliar;
        private String produtoNome;
        /**
         * Holds a whole DTOTabelaPrecoPromocoesProd object, which is null until set.
         */
        private DTOTabelaPrecoPromocoes.DTOTabelaPrecoPromocoesProd tabelaPromocao;
        private Short tipoTabPreco;
        private Long unidadeMedidaIdentificador;
        private Double valorCusto;
        private Double valorMaximo;
        private Double valorMinimo;
        private Double valorTotal;
        private Double valorTotalBruto;
        private Double valorUnitario;
    }

    /**
     * Has Lombok accessors only and declares no constructor, so the compiler's default one is
     * used.
     */
    @Getter
    @Setter
    public static class DTOObservacaoPedidoFaturamento {

        private Long identificador;
        private String observacao;
        private Long observacaoFaturamentoIdentificador;
        private Long pedidoIdentificador;
    }
}
