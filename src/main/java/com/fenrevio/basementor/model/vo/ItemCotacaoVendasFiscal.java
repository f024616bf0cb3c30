/*
 * Holds the tax figures for one quoted sales line as a JPA entity, with Lombok getters and setters
 * and no calculation logic. Rates, calculation bases and amounts are nullable Doubles, and
 * incidence and modality lookups are lazy references. It points back to its line item through its
 * own foreign key column, while the line item points to it through a different column. The two
 * directions are therefore independent, and each must be set for both to agree.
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
public class ItemCotacaoVendasFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaIcms;
    /**
     * The lookup references load only when first read, and reading them after the persistence
     * context has closed fails.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
    private IncidenciaPisCofins incidenciaPisCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS")
    private ModalidadeIcms modalidadeIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    private Double valorCIDE;
    private Double valorFCPSt;
    private Double valorSestSenat;
    private Double vrContSoc;
    /**
     * This is the only field with a start value. A new instance stores 0.0 here instead of NULL
     * unless the setter changes it.
     */
    private Double vrDevICMSST = 0.0;
    private Double vrFunrural;
    private Double vrICMSDispensado;
    private Double vrIcms;
    private Double vrIcmsSemAprov;
    private Double vrIcmsSt;
    private Double vrInss;
    private Double vrInssNaoRetido;
    private Double vrIpiIndustria;
    private Double vrIpiObservacao;
    private Double vrIrrf;
    private Double vrIss;
    private Double vrLei10833;
    private Double vrOutros;
    private Double aliquotaCIDE;
    private Double aliquotaCofins;
    private Double aliquotaContSoc;
    private Double aliquotaFCP;
    private Double aliquotaFCPSt;
    private Double aliquotaFCPStRetido;
    private Double aliquotaFunrural;
    private Double aliquotaICMSSimples;
    private Double aliquotaIcmsST;
    private Double aliquotaInss;
    private Double aliquotaIpi;
    private Double aliquotaIrrf;
    private Double aliquotaIss;
    private Double aliquotaLei10833;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Double aliquotaSestSenat;
    private Double descontoPadraoIcmsST;
    private Double indiceAlteracaoIcmsST;
    /**
     * Persist, merge, refresh and detach cascade to the line item, but remove does not. Deleting a
     * fiscal row therefore leaves its item in place. Deleting the item removes this row through
     * the item's cascade ALL.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_COTACAO_VENDAS")
    private ItemCotacaoVendas itemCotacaoVendas;
    private Double quantidadeBCCIDE;
    private Double valorBCFCP;
    private Double valorBCFCPSt;
    private Double valorBCFCPStRetido;
    private Double valorFCP;
    private Double valorFCPStRetido;
    private Double valorICMSSimples;
    private Double vrBCCofins;
    private Double vrBCPis;
    private Double vrBcCalculoIcms;
    private Double vrBcCalculoIcmsSt;
    private Double vrCofins;
    private Double vrCofinsSt;
    private Double vrIcmsIsento;
    private Double vrIcmsOutros;
    private Double vrIcmsTributado;
    private Double vrIpiComercio;
    private Double vrIpiIsento;
    private Double vrIpiOutros;
    private Double vrIpiTributado;
    private Double vrPis;
    private Double vrPisSt;

    /**
     * JPA creates entities through a no-argument constructor. Declaring it explicitly keeps it in
     * place even if other constructors are added.
     */
    public ItemCotacaoVendasFiscal() {
    }
}
