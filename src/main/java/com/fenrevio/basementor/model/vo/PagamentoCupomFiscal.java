/*
 * JPA entity recording one payment amount against a Cupom, tagged with the FormasPagCupomFiscal it
 * used; both links are lazy foreign keys in this table and Lombok generates the accessors.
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
public class PagamentoCupomFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A Double, so amounts are binary floating point and sums of several payments may carry
     * rounding residue.
     */
    private Double valor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CUPOM")
    private Cupom cupom;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMAS_PAG_CUPOM_FISCAL")
    private FormasPagCupomFiscal formasPagCupomFiscal;
}
