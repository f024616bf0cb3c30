/*
 * Persists a row in the table INF_PAG_NF_PROP_CHEQUE_TERC that links a lazily loaded
 * InfPagamentoNfPropria to a ChequeTerceiros and carries a serialForSinc string.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "INF_PAG_NF_PROP_CHEQUE_TERC")
@Getter
@Setter
public class InfPagNfPropriaChequeTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Only PERSIST and MERGE cascade here: saving this row also saves a new or detached
     * ChequeTerceiros, while deleting this row leaves the ChequeTerceiros row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_CHEQUE_TERCEIROS")
    private ChequeTerceiros chequeTerceiros;
    private String serialForSinc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INF_PAGAMENTO_NF_PROPRIA")
    private InfPagamentoNfPropria infPagamentoNfPropria;

    public InfPagNfPropriaChequeTerceiros() {
    }
}
