/*
 * JPA entity carrying one line's tax figures: aliquota rates, reduction percentages, calculation
 * bases and values for many taxes. It also has lazy links to a Cfop, an ICMS-ST modality, a
 * MotivoDesoneracaoIcms and two UnidadeFederativa records. It can point to an ItemNotaTerceiros
 * and an ItemNotaFiscalPropria through its own foreign key columns, while those entities point to
 * it with cascade ALL. The class only holds data and computes or checks nothing.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ItemNotaLivroFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The class fixes no scale for rates, so 18 and 0.18 can both be stored. Callers must agree on
     * one.
     */
    private Double aliqImpostosEstimada;
    private Double aliquotaCIDE;
    private Double aliquotaCofins;
    private Double aliquotaCofinsQtde;
    private Double aliquotaCofinsSt;
    private Double aliquotaContSoc;
    private Double aliquotaFCP;
    private Double aliquotaFCPSt;
    private Double aliquotaFCPStRetido;
    private Double aliquotaFundoPobreza;
    private Double aliquotaFunrural;
    private Double aliquotaICMSSimples;
    /**
     * aliquotaIcms is one of the few rates with a 0.0 initializer. Most other rates start null on
     * a new instance and need a null check before unboxing.
     */
    private Double aliquotaIcms = 0.0;
    private Double aliquotaIcmsST;
    private Double aliquotaImpostoImportacao;
    private Double aliquotaInss;
    private Double aliquotaInterestadual;
    private Double aliquotaInternaUFDest;
    private Double aliquotaIpi;
    private Double aliquotaIrrf;
    private Double aliquotaIss;
    private Double aliquotaLei10833;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Double aliquotaPisQtde;
    private Double aliquotaPisSt;
    private Double aliquotaRat;
    private Double aliquotaSenar;
    private Double aliquotaSestSenat;
    private Short calcularIcmsST;
    /**
     * Lazy, with no cascade, so the Cfop must already be persistent when this row is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private Double descontoPadraoIcmsST;
    private Double fatorTaxaSanidadeAnimal;
    /**
     * Fields initialized to 0.0, such as freteIcmsST, the FCP bases and values and the ICMS, PIS
     * and COFINS values, are only defaults for new objects. A loaded row with a null column
     * replaces them with null.
     */
    private Double freteIcmsST = 0.0;
    private Double indiceAlteracaoIcmsST;
    private Double indiceICMSCalcImportacao;
    /**
     * Independent of ItemNotaTerceiros.itemNotaLivroFiscal. That entity stores its own foreign key
     * to this row, and this column is separate, so setting one side does not fill the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_NOTA_TERCEIROS")
    private ItemNotaTerceiros itemNotaTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOTIVO_DESONERACAO_ICMS")
    private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
    private Double percIpiDevolucao;
    private Double percPartilhaIcms;
    private Double percRedBcInss;
    private Double percRedContSoc;
    private Double percRedFunrural;
    private Double percRedIrrf;
    private Double percRedLei10833;
    private Double percRedOutros;
    private Double percRedSestSenat;
    private Double percReducaoBCIcms;
    private Double percentualDiferimento;
    private Double qtdCombTempAmb;
    private Double quantidadeBCCIDE;
    private Double taxaSanidadeAnimal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_CONSUMO_COMB")
    private UnidadeFederativa ufConsumoComb;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UF_ICMS_ST")
    private UnidadeFederativa ufIcmsSt;
    private Double valorBCFCP = 0.0;
    private Double valorBCFCPSt = 0.0;
    private Double valorBCFCPStRetido = 0.0;
    private Double valorBcIcmsUfDest;
    private Double valorCIDE;
    private Double valorFCP = 0.0;
    private Double valorFCPSt = 0.0;
    private Double valorFCPStRetido = 0.0;
    private Double valorFundoPobreza;
    private Double valorICMSSimples;
    private Double valorIcmsDiferimento;
    private Double valorIcmsPartilhaDest;
    private Double valorIcmsPartilhaRem;
    private Double valorIpiDevolucao = 0.0;
    private Double valorPartida;
    private Double valorRat;
    private Double valorSenar;
    private Double valorSestSenat;
    /**
     * Despite the valor prefix, this field is stored as a Short, not a Double like its neighbours.
     */
    private Short valorStCustoCompTotNota;
    private Double valorTaxaSanidadeAnimal;
    private Double valorTotal;
    private Double valorTotalItemDoc;
    private Double vlrImpostosEstimado;
    private Double vrBCCofins;
    private Double vrBCCofinsSt;
    private Double vrBCCustoICMSST = 0.0;
    private Double vrBCICMSSTDest;
    private Double vrBCICMSSTRet;
    private Double vrBCImpostoImp;
    private Double vrBCPis;
    private Double vrBCPisSt;
    private Double vrBcCalculoIcms;
    private Double vrBcCalculoIcmsSt;
    private Double vrCofins = 0.0;
    private Double vrCofinsSt;
    private Double vrContSoc;
    private Double vrCustoICMSST = 0.0;
    private Double vrDespAduaneira;
    private Double vrDevICMSST = 0.0;
    private Double vrDifAliquota = 0.0;
    private Double vrFunrural;
    private Double vrICMSSTDest;
    private Double vrICMSSTRet;
    private Double vrIcms = 0.0;
    private Double vrIcmsDesonerado = 0.0;
    private Double vrIcmsIsento;
    private Double vrIcmsOutros;
    private Double vrIcmsSemAprov = 0.0;
    private Double vrIcmsSt = 0.0;
    private Double vrIcmsSubstituto;
    private Double vrIcmsTributado;
    private Double vrImpostoImportacao;
    private Double vrInss;
    private Double vrInssNaoRetido;
    private Double vrIof;
    private Double vrIpiComercio = 0.0;
    private Double vrIpiIndustria = 0.0;
    private Double vrIpiIsento;
    private Double vrIpiObservacao = 0.0;
    private Double vrIpiOutros;
    private Double vrIpiTributado;
    private Double vrIrrf;
    private Double vrIss;
    private Double vrLei10833;
    private Double vrNaoTribICMS;
    private Double vrOutros;
    private Double vrPis = 0.0;
    private Double vrPisSt;
    private Double bcTaxaSanidadeAnimal;
    /**
     * Cascades persist, merge, refresh and detach but not remove, so deleting this row leaves the
     * ItemNotaFiscalPropria in place. The reverse link from that entity cascades ALL, so deleting
     * the line item deletes this row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_NOTA_FISCAL_PROPRIA")
    private ItemNotaFiscalPropria itemNotaFiscalPropria;
    private Double valorUnidBCIcmsSTRetAnt;
    private Double valorUnidIcmsSTRetAnt;

    /**
     * No-argument constructor that JPA uses to build loaded instances.
     */
    public ItemNotaLivroFiscal() {
    }
}
