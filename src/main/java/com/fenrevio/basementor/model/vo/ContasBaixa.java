/*
 * Maps one settings row that holds, for each suffix (Abatimento, Juros, Multa, Pis, Cofins, IR,
 * Iof, Desc, ContrSoc, Cartorio, DespBanc, TaxaCartao and others), a PlanoConta link, often a
 * PlanoContaGerencial link and a CentroCusto. Every link is a lazily loaded many-to-one with no
 * cascade, so saving or deleting this row leaves the referenced accounts and centres untouched,
 * and any link may be null. The class has no collections, so loading a row runs no further queries
 * until a link's target is read.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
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
public class ContasBaixa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The PlanoConta links come in suffix families. Most pair with a PlanoContaGerencial field of
     * the same suffix further down and a CentroCusto field after that; for example, Juros has
     * planoContaJuros, planoContaGerencialJuros and centroCustoJuros.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ABATIMENTO")
    private PlanoConta planoContaAbatimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ANTECIPACAO")
    private PlanoConta planoContaAntecipacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_ATUAL_MON_PAGA")
    private PlanoConta planoContaAtualMonPaga;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_ATUAL_MON_RECEBIDA")
    private PlanoConta planoContaAtualMonRecebida;
    /**
     * Cartorio is split into Pag and Rec for both account kinds, while a single
     * centroCustoCartorio serves both sides.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CARTORIO_PAG")
    private PlanoConta planoContaCartorioPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CARTORIO_REC")
    private PlanoConta planoContaCartorioRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_COFINS")
    private PlanoConta planoContaCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CONTR_SOC")
    private PlanoConta planoContaContrSoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DESC")
    private PlanoConta planoContaDesc;
    /**
     * The Emb variants here and for Juros and Multa have no managerial or cost-centre counterpart
     * in this class.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DESCONTOS_EMB")
    private PlanoConta planoContaDescontosEmb;
    /**
     * The CNAB bank-charge links are PlanoConta entities here, but their managerial counterparts
     * near the end of the class are plain text columns, not PlanoContaGerencial links.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_DESP_BANC_CNAB_PAG")
    private PlanoConta planoContaDespBancCnabPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_DESP_BANC_CNAB_REC")
    private PlanoConta planoContaDespBancCnabRec;
    /**
     * DespBanc has Pag and Rec on both account kinds, with one centroCustoDespBanc for both.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DESP_BANC_PAG")
    private PlanoConta planoContaDespBancPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DESP_BANC_REC")
    private PlanoConta planoContaDespBancRec;
    /**
     * Start of the managerial-account block. Each field names a PlanoContaGerencial through its
     * own foreign key column, so the same managerial account may be referenced from several fields
     * at once.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_ABATIMENTO")
    private PlanoContaGerencial planoContaGerencialAbatimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_ATUAL_MON_PAGA")
    private PlanoContaGerencial planoContaGerencialAtualMonPaga;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_GER_ATUAL_MON_RECEB")
    private PlanoContaGerencial planoContaGerencialAtualMonRecebida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_CARTORIO_PAG")
    private PlanoContaGerencial planoContaGerencialCartorioPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_CARTORIO_REC")
    private PlanoContaGerencial planoContaGerencialCartorioRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_COFINS")
    private PlanoContaGerencial planoContaGerencialCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_CONTR_SOC")
    private PlanoContaGerencial planoContaGerencialContrSoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_DESC")
    private PlanoContaGerencial planoContaGerencialDesc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_DESP_BANC_PAG")
    private PlanoContaGerencial planoContaGerencialDespBancPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_DESP_BANC_REC")
    private PlanoContaGerencial planoContaGerencialDespBancRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_IR")
    private PlanoContaGerencial planoContaGerencialIR;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GERENCIAL_IOF_PAG")
    private PlanoContaGerencial planoContaGerencialIofPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GERENCIAL_IOF_REC")
    private PlanoContaGerencial planoContaGerencialIofRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_JUROS")
    private PlanoContaGerencial planoContaGerencialJuros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_MULTA")
    private PlanoContaGerencial planoContaGerencialMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL_PIS")
    private PlanoContaGerencial planoContaGerencialPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_TAXA_CARTAO")
    private PlanoContaGerencial planoContaGerencialTaxaCartao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IR")
    private PlanoConta planoContaIR;
    /**
     * Iof is split into Pag and Rec for both account kinds, while a single centroCustoIof serves
     * both.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IOF_PAG")
    private PlanoConta planoContaIofPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IOF_REC")
    private PlanoConta planoContaIofRec;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_JUROS")
    private PlanoConta planoContaJuros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_JUROS_EMB")
    private PlanoConta planoContaJurosEmb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_MULTA")
    private PlanoConta planoContaMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_MULTA_EMB")
    private PlanoConta planoContaMultaEmb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_PIS")
    private PlanoConta planoContaPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_TAXA_CARTAO")
    private PlanoConta planoContaTaxaCartao;
    /**
     * ValorAdd has a PlanoConta link here, a CentroCusto named VrAdicional, and a managerial
     * counterpart, planoContaGerencialVrAdd, that is stored as text rather than as a link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_VALOR_ADD")
    private PlanoConta planoContaValorAdd;
    /**
     * The cost-centre block has no Pag/Rec splits. centroCustoFaltaPagamento and centroCustoAt
     * have no account counterparts with the same suffix in this class.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_ABATIMENTO")
    private CentroCusto centroCustoAbatimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_AT")
    private CentroCusto centroCustoAt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_CARTORIO")
    private CentroCusto centroCustoCartorio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_COFINS")
    private CentroCusto centroCustoCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_CONTR_SOC")
    private CentroCusto centroCustoContrSoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_DESC")
    private CentroCusto centroCustoDesc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_DESP_BANC")
    private CentroCusto centroCustoDespBanc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_FALTA_PAGAMENTO")
    private CentroCusto centroCustoFaltaPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_IR")
    private CentroCusto centroCustoIR;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_IOF")
    private CentroCusto centroCustoIof;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_JUROS")
    private CentroCusto centroCustoJuros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_MULTA")
    private CentroCusto centroCustoMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_PIS")
    private CentroCusto centroCustoPis;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_TAXA_CARTAO")
    private CentroCusto centroCustoTaxaCartao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO_VR_ADICIONAL")
    private CentroCusto centroCustoVrAdicional;
    /**
     * The only link without a suffix. It uses ID_PLANO_CONTA, the same column name that
     * ContaValores and ContraPartMovimentoBancario use for their main PlanoConta link.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @Column(name = "PLAN_CTA_GER_DESP_BANC_CNAB_PAG")
    private String planoContaGerencialDespBancCnabPag;
    @Column(name = "PLAN_CTA_GER_DESP_BANC_CNAB_REC")
    private String planoContaGerencialDespBancCnabRec;
    private String planoContaGerencialVrAdd;

    public ContasBaixa() {
    }
}
