/*
 * Maps one stored line of an NFCe: produto, quantities, unit and total values, desconto, frete,
 * seguro and despesas acessorias figures, fabrication lot data, and links to tax setup and stock.
 * Each tax part (cbs, cofins, ibs, icms, ipi, pis) is its own entity saved and removed with the
 * item, while reference data is only pointed at. Nothing in the class derives one value from
 * another, and Lombok generates the accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCeItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL on each tax link: persisting the item persists a new NFCeItemCbs (and likewise
     * cofins, ibs, icms, ipi, pis), and removing the item removes them.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_CBS")
    private NFCeItemCbs cbs;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_COFINS")
    private NFCeItemCofins cofins;
    private Date dataFabricacao;
    private Date dataValidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IBS")
    private NFCeItemIbs ibs;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ICMS")
    private NFCeItemICMS icms;
    private String infAdicionalProd;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IPI")
    private NFCeItemIpi ipi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_FISCAL")
    private ModeloFiscal modeloFiscal;
    /**
     * Owning side of NFCe.itens: this field holds the ID_NFCE foreign key, so it must be set for
     * the item to be stored under its NFCe; removing the item from that list deletes it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE")
    private NFCe nfce;
    private String nrLoteFabricacao;
    private Integer numeroItem;
    private String numeroPedidoCliente;
    private Integer numeroPedidoItemCliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_TRIB_CBS_IBS_CLASS")
    private ParamTribCbsIbsClass paramTribCbsIbsClass;
    /**
     * The Short perc* flags sit beside the Double percentual* and valor* fields; nothing here
     * keeps the flags, percents and values in step.
     */
    private Double percTributosPrevistos;
    private Short percValorDesconto;
    private Short percValorDespAcess;
    private Short percValorFrete;
    private Short percValorSeguro;
    private Double percentualComissao;
    /**
     * Each charge appears as plain, Inf and Rat variants in both percent and value; for example
     * percentualDesconto, percentualDescontoInf and percentualDescontoRat are separate columns
     * with no formula tying them here.
     */
    private Double percentualDesconto;
    private Double percentualDescontoInf;
    private Double percentualDescontoRat;
    private Double percentualDespAcess;
    private Double percentualDespAcessInf;
    private Double percentualDespAcessRat;
    private Double percentualFrete;
    private Double percentualFreteInf;
    private Double percentualFreteRat;
    private Double percentualSeguro;
    private Double percentualSeguroInf;
    private Double percentualSeguroRat;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PIS")
    private NFCeItemPis pis;
    /**
     * No cascade: the NFCePreAbastecimento must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_ABASTECIMENTO")
    private NFCePreAbastecimento preAbastecimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * quantidadeComercial and quantidadeTributaria, and the matching unit values, are stored
     * separately; fatorConversao is kept too, but this class never applies it.
     */
    private Double quantidadeComercial;
    private Double quantidadeTributaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REPRESENTANTE")
    private Representante representante;
    private String serialForSinc;
    private Short status;
    private Double valorCusto;
    private Double valorDesconto;
    private Double valorDescontoInf;
    private Double valorDescontoRat;
    private Double valorDespesasAcessorias;
    private Double valorDespesasAcessoriasInf;
    private Double valorDespesasAcessoriasRat;
    private Double valorFrete;
    private Double valorFreteInf;
    private Double valorFreteRat;
    private Double valorSeguro;
    private Double valorSeguroInf;
    private Double valorSeguroRat;
    private Double valorTotal;
    private Double valorTotalBruto;
    private Double valorTotalItemDoc;
    private Double valorTotalTributos;
    private Double valorUnitarioComercial;
    private Double valorUnitarioTributario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CEST")
    private Cest cest;
    private String codigoBarras;
    private String codigoBarrasTributavel;
    private String compoeTotal;
    private Date dataEmissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Double fatorConversao;
    private Short movimentacaoFisica;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NCM")
    private Ncm ncm;
    private Double percentualDescontoPromocional;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_MEDIDA_TRIB")
    private UnidadeMedida unidadeMedidaTrib;
    /**
     * usuarioCancelamento is held as text, not as a link to a user entity.
     */
    private String usuarioCancelamento;
    private Double valorDescontoPromocional;
    /**
     * Unlike the NFCeControleCaixa links in other entities, this is a plain String column, so no
     * join or lazy load happens and the value is not checked against any cash control.
     */
    private String nfCeControleCaixa;

    /**
     * Public no-argument constructor for JPA; every field starts null.
     */
    public NFCeItem() {
    }
}
