/*
 * Holds one set of accounting parameters tied to a company through ID_EMPRESA. Every reference is
 * a lazy many-to-one with no cascade, so related rows load only when first read inside an open
 * persistence context. For FGTS, INSS and IRRF there is a day field, a Pessoa, a PlanoConta and a
 * PlanoContaGerencial each, and GRRF has the same three references without a day. Twelve further
 * PlanoConta references cover the exchange-rate entries. Lombok generates a getter and setter for
 * every field.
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
public class EmpresaContabilidade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String crc;
    private Short diaFgtsFolha;
    private Short diaInssFolha;
    private Short diaIrrfFolha;
    private Short embutirIpiIcmsOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * The column name is given explicitly and differs from the field name. Renaming the field
     * leaves the column unchanged, and queries on the table must use
     * GERAR_LANCAMEN_ADIANTAM_VIAGENS.
     */
    @Column(name = "GERAR_LANCAMEN_ADIANTAM_VIAGENS")
    private Short gerarLancamentosAdiantamentosViagens;
    private Integer gerarLancamentosCupons;
    private String lancMovimentoBancario;
    private Double lancNotaPropria;
    private String lancNotaTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    /**
     * By name, this Pessoa lines up with the FGTS plan and managerial-plan fields below and with
     * diaFgtsFolha above. The INSS, IRRF and GRRF groups repeat the same pattern.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_FGTS_FOLHA")
    private Pessoa pessoaFgtsFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_GRRF")
    private Pessoa pessoaGrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_INSS_FOLHA")
    private Pessoa pessoaInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA_IRRF_FOLHA")
    private Pessoa pessoaIrrfFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_FGTS_FOLHA")
    private PlanoConta planoContaFgtsFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GRRF")
    private PlanoConta planoContaGrrf;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_INSS_FOLHA")
    private PlanoConta planoContaInssFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_IRRF_FOLHA")
    private PlanoConta planoContaIrrfFolha;
    /**
     * Twelve exchange-rate accounts follow, one for each combination of Despesa, Receita or
     * Variacao with the plain, Antecipado, Pag and PagAntecipado variants. Their join columns are
     * abbreviated in different ways (ID_PLANO_CTA_, ID_PLAN_CTA_, ID_PLA_CTA_), so mapping or SQL
     * changes must copy each name exactly.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_TAXA_CAMBIA_DESPES")
    private PlanoConta planoContaTaxaCambialDespesa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_DESP_ANTE")
    private PlanoConta planoContaTaxaCambialDespesaAntecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_DESPE_PAG")
    private PlanoConta planoContaTaxaCambialDespesaPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLA_CTA_TAX_CAM_DES_PAG_ANTE")
    private PlanoConta planoContaTaxaCambialDespesaPagAntecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_TAXA_CAMBIA_RECEIT")
    private PlanoConta planoContaTaxaCambialReceita;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_RECE_ANTE")
    private PlanoConta planoContaTaxaCambialReceitaAntecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_RECEI_PAG")
    private PlanoConta planoContaTaxaCambialReceitaPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLA_CTA_TAX_CAM_REC_PAG_ANTE")
    private PlanoConta planoContaTaxaCambialReceitaPagAntecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_TAXA_CAMBIA_VARIAC")
    private PlanoConta planoContaTaxaCambialVariacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_VARI_ANTE")
    private PlanoConta planoContaTaxaCambialVariacaoAntecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLAN_CTA_TAXA_CAMB_VARIA_PAG")
    private PlanoConta planoContaTaxaCambialVariacaoPag;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLA_CTA_TAX_CAM_VAR_PAG_ANTE")
    private PlanoConta planoContaTaxaCambialVariacaoPagAntecipado;
    /**
     * The managerial accounts use PlanoContaGerencial, a different entity type from the PlanoConta
     * fields above. The two sets of references are therefore not interchangeable.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_FGTS_GERENCIAL_FOLHA")
    private PlanoContaGerencial planoFgtsGerencialFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_GRRF_GERENCIAL")
    private PlanoContaGerencial planoGrrfGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_INSS_GERENCIAL_FOLHA")
    private PlanoContaGerencial planoInssGerencialFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_IRRF_GERENCIAL_FOLHA")
    private PlanoContaGerencial planoIrrfGerencialFolha;
    /**
     * Lazy reference to a federative unit, stored in ID_UF_EXPEDICAO_CRC beside the plain crc text
     * column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_EXPEDICAO_CRC")
    private UnidadeFederativa ufExpedicaoCrc;
}
