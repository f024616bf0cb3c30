/*
 * Carries a large flat settings record as boxed fields with Lombok accessors, plus three static
 * nested DTOs that serve as element types for its three List fields. Nothing here computes or
 * checks values, so every scalar and every list is null until a setter assigns it. The List
 * setters keep the reference they receive, so later changes to that list by the caller show up
 * through the getter. Flags come in mixed types (Short, Integer, Double, String), so each reader
 * must handle the exact type and the null case of the field it uses.
 */
package com.fenrevio.touchvomodel.vo.opcoesfaturamento.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOOpcoesFaturamento {

    private Long identificador;
    /**
     * This is a String, while most switch-like fields here are Short; its accepted values are not
     * constrained anywhere in this class.
     */
    private String alterarValorUnitarioItemPedidoPorCondPagamento;
    /**
     * Double rather than Short, so a check against 1 must compare a Double, and null must be
     * handled before unboxing.
     */
    private Double aplicarMajoracaoPrecoFechamentoPedido;
    private Double arredondarVlrItem;
    private Double calcularFreteFatPed;
    /**
     * Integer; unboxing to int throws NullPointerException when the field was never set.
     */
    private Integer calcularImpPrevPedido;
    private Long centroEstoquePedOtimizadoIdentificador;
    private Long centroEstoqueReservaIdentificador;
    private Long classificacaoVendasPadraoIdentificador;
    private Short concCodBarrasItensNfDanfe;
    private Long confValidacaoPedidosIdentificador;
    private Long corIdentificador;
    private Short criarNecessidadeCompra;
    private String desconsiderarInformLoteNotaNaoMovEstoque;
    private Short destacarDesconto;
    private Short destacarDespAcessoria;
    private Short destacarFrete;
    private Short destacarSeguro;
    private Long embalagemIdentificador;
    private Long empresaIdentificador;
    private String faturamentoPeps;
    private String formatoPesquisaTabDinamica;
    private Short indicadorPresencaConsumidor;
    private Short informarDadosReformaTributaria;
    private Short informarDadosRespTecnico;
    private String limparDataEntradaSaidaFaturamento;
    private String modoReservaEstoque;
    private Long moedaIdentificador;
    private String naoExibirMensagemConversaoItemNota;
    private Short naoImpMarcaDanfe;
    private Short naoLiberarPedidosAoReavaliar;
    private String naoRecalcularDatasDebitoCredito;
    private Long natPrefFaturamentoIdentificador;
    private Long obsClienteFaturamentoIdentificador;
    private Long obsFaturamentoRedespachoIdentificador;
    private Long obsItemConversaoUnIdentificador;
    private Long obsItemFCIIdentificador;
    private Long obsItemLoteFabricacaoIdentificador;
    private Long obsItemPrevImpostosIdentificador;
    private Long obsItemValoresFCPIdentificador;
    private Long obsItemValoresFCPSTIdentificador;
    private Long obsItemValoresFCPSTRetIdentificador;
    private String obsLoteFabItemNota;
    /**
     * Null until set, not an empty list, so iterating it directly fails when no setter was called.
     */
    private List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDesconto> opcoesPedidoOtimizadoGrupoDesconto;
    /**
     * Its element type has the same fields as the one above but is a separate class, so the two
     * lists cannot hold each other's elements.
     */
    private List<DTOOpcoesFaturamento.DTOOpcoesPedidoOtimizadoGrupoDescontoMaster> opcoesPedidoOtimizadoGrupoDescontoMaster;
    private String ordenarOrdemAlfabetica;
    private String permInformarHoraSaidaPedido;
    private String ratearPesoVolumesExp;
    private String ratearValoresAcessorios;
    private String recalcularTitPedFat;
    private String setarDataAtualPedFat;
    private Long situacaoPedidosIdentificador;
    private Long situacaoPedidosBloqueioIdentificador;
    private Long situacaoPedidosCancIdentificador;
    private Long situacaoPedidosFatIdentificador;
    private Long situacaoPedidosInutExcIdentificador;
    private Long situacaoPedidosNecessidadeIdentificador;
    /**
     * Elements are DTOOpcoesFaturamentoTickeFiscalProduto; like the other lists, this is null
     * until assigned.
     */
    private List<DTOOpcoesFaturamento.DTOOpcoesFaturamentoTickeFiscalProduto> ticketsProduto;
    private String tipoAmbiente;
    private Short tipoCalculoST;
    private Short tipoEmbalagemVolNFe;
    private Short tipoFaturamento;
    private Long tipoFreteIdentificador;
    private Short tipoImpressao;
    private Short tipoIntermediadorComercial;
    private Short tipoPesoExpedicaoVolNFe;
    private Short tipoQtdVolExpedicaoVolNFe;
    private Short tipoReservaEstoquePedido;
    private Short tipoTabelaPreco;
    private Short trabReservaEstPed;
    private Long transportadorIdentificador;
    private Short usarCategoriaPessoa;
    private Short usarCategoriaST;
    private Integer usarCodAuxNfe;
    private Short usarCodigoAuxProduto;
    private Double usarGradeUnica;
    private Short usarIdProduto;
    private Double usarValorOriginalItemPedido;
    private Long versaoNFeIdentificador;
    /**
     * Lombok's getter and setter pass this mutable Date by reference, so changing the returned
     * instance alters the DTO.
     */
    private Date dataCadastro;

    /**
     * Element type of ticketsProduto: three Long fields with accessors, static so it needs no
     * outer instance.
     */
    @Getter
    @Setter
    public static class DTOOpcoesFaturamentoTickeFiscalProduto {

        private Long identificador;
        private Long produtoIdentificador;
        private Long opcoesFaturamentoIdentificador;
    }

    /**
     * Element type of opcoesPedidoOtimizadoGrupoDesconto; it is structurally identical to the
     * Master variant below but not interchangeable with it.
     */
    @Getter
    @Setter
    public static class DTOOpcoesPedidoOtimizadoGrupoDesconto {

        private Long identificador;
        private Long grupoIdentificador;
        private Long opcoesFaturamentoIdentificador;
    }

    /**
     * Element type of opcoesPedidoOtimizadoGrupoDescontoMaster; same three Long fields as the
     * class above.
     */
    @Getter
    @Setter
    public static class DTOOpcoesPedidoOtimizadoGrupoDescontoMaster {

        private Long identificador;
        private Long grupoIdentificador;
        private Long opcoesFaturamentoIdentificador;
    }
}
