/*
 * One line of a CupomFiscal as a JPA entity. It holds the product, quantity, final value, tax
 * bases, rates and amounts, a cancellation flag, and lazy references to CFOP, incidence and
 * tax-type lookup rows. All numbers are nullable Doubles that are stored as given. Nothing here
 * keeps a base, its rate and its amount consistent with each other.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ItemCupomFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The parent link is lazy and has no cascade, so the CupomFiscal must already be persisted
     * before this item is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CUPOM_FISCAL")
    private CupomFiscal cupomFiscal;
    private Double bcICMS;
    private Double bcISS;
    private Double vrICMS;
    private Double valorFinal;
    private Double vrPis;
    private Double vrCofins;
    private Double bcPis;
    private Double bcCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_IPI")
    private IncidenciaIpi incidenciaIpi;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_TRIBUTACAO_ITEM_CPF")
    private TipoTributacaoItemCpFiscal tipoTributacaoItemCPFiscal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCID_PIS_COFINS")
    private IncidenciaPisCofins incidPisCofins;
    private Double aliquotaICMS;
    private Double aliqPis;
    private Double aliqCofins;
    /**
     * The cancellation flag is a nullable Short, so a row that never sets it stores NULL rather
     * than a false value.
     */
    private Short cancelado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidadeTotal;
}
