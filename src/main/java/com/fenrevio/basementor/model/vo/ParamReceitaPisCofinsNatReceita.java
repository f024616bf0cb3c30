/*
 * JPA entity whose rows each link one ParamReceitaPisCofinsCST to one NaturezaReceitaPisCofins,
 * stored in table PARAM_RECEI_PIS_COFIN_NAT_RECEI.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAM_RECEI_PIS_COFIN_NAT_RECEI")
@Getter
@Setter
public class ParamReceitaPisCofinsNatReceita implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_RECEITA_PIS_COFINS")
    private NaturezaReceitaPisCofins naturezaReceitaPisCofins;
    /**
     * ParamReceitaPisCofinsCST declares no collection back to these rows, so finding them from a
     * CST needs a query on ID_PARAM_RECEITA_PIS_COFINSCST.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARAM_RECEITA_PIS_COFINSCST")
    private ParamReceitaPisCofinsCST paramReceitaPisCofinsCST;
}
