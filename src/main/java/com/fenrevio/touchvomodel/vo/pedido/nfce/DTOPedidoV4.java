/*
 * Carries an order whose field set matches DTOPedidoV2 and DTOPedidoV3. Lombok generates every
 * getter and setter, and the class has nothing else.
 */
package com.fenrevio.touchvomodel.vo.pedido.nfce;

import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A pre-sale order that the POS sends (version 4), with the items and payment entries of
 * {@link DTOPedido}.
 */
@Getter
@Setter
public class DTOPedidoV4 {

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
    /**
     * These are wrapper Doubles, so an unset percentage stays null rather than 0. Unboxing one, as
     * in getPercComissao() * 2, throws NullPointerException when it is null.
     */
    private Double percComissao;
    private Double percDescFinanceiro;
    private Short tipoDesconto;
    private Double percDescontoInf;
    private Double valorDescontoInf;
    private DTOPedido.DTOEnderecoEntrega enderecoEntrega;
    /**
     * Empty by default, but nothing stops setItemPedido(null), after which callers that iterate
     * the list must check it first.
     */
    private List<DTOPedido.DTOItemPedido> itemPedido = new ArrayList<>();
    private List<DTOPedido.DTOInfPagamentoPedido> infPagamentoPedido = new ArrayList<>();
}
