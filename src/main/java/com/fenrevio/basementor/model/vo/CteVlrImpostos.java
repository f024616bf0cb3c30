/*
 * Gathers the tax figures of a Cte in one row: rates and values for ICMS, PIS, COFINS and FCP,
 * ICMS OutraUf and DIFAL amounts, incidence links, and the CBS and IBS detail records. Value
 * fields such as vrIcms, vrPis and vrCofins and the PIS and COFINS bases start at 0.0, so a fresh
 * object can be summed or shown without null checks, while rates, vrPrestacao, vrDesconto and
 * vrReceber start null. The CBS and IBS records are saved, merged and deleted together with this
 * row.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
public class CteVlrImpostos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliqCofins;
    private Double aliqFcp;
    private Double aliqIcms;
    private Double aliqIcmsOutraUf;
    private Double aliqPis;
    private Double baseCalcCofins = 0.0;
    private Double baseCalcPis = 0.0;
    /**
     * ManyToOne with CascadeType.ALL: removing this row also removes the referenced CteItemCbs, so
     * sharing one item between two rows would delete it under the other row too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_CBS")
    private CteItemCbs impostoCBS;
    /**
     * Same cascade as impostoCBS: the CteItemIbs is persisted with this row and removed when it is
     * removed.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_IMPOSTO_IBS")
    private CteItemIbs impostoIBS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_COFINS")
    private IncidenciaPisCofins incidenciaCofins;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_ICMS")
    private IncidenciaIcms incidenciaIcms;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INCIDENCIA_PIS")
    private IncidenciaPisCofins incidenciaPis;
    private Double percRedBaseCalcIcms;
    private Double vrCofins = 0.0;
    private Double vrDesconto;
    private Double vrFcp = 0.0;
    private Double vrIcms = 0.0;
    private Double vrIcmsDesonerado = 0.0;
    private Double vrIcmsIsento = 0.0;
    private Double vrIcmsOutros = 0.0;
    private Double vrIcmsTributado = 0.0;
    private Double vrNaoTribIcms = 0.0;
    private Double vrPis = 0.0;
    private Double vrPrestacao;
    private Double aliqInterestadual;
    private Double aliqInternaUfDest;
    private Double baseCalculoDifal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    @Column(name = "PERC_RED_BASE_CALC_ICMS_OUTR_UF")
    private Double percRedBaseCalcIcmsOutraUf;
    private Short tipoTributacao;
    private Double vrIcmsDifal;
    private Double vrIcmsOutraUf;
    private Double vrReceber;

    public CteVlrImpostos() {
    }
}
