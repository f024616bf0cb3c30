/*
 * JPA entity for one account line of a SecfLancParteALalur entry. It carries a debit/credit
 * indicator, a value and a lazy link to a PlanoConta, and it owns the foreign key behind the
 * parent's registrosM310 list.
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
public class SecfContabilParteALalur implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short indicadorDebitoCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    /**
     * Saving or merging this line cascades to the parent entry, but deleting it does not. This
     * field must be set for the line to appear in the parent's list, because the parent's side is
     * only a mappedBy view.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_SECF_LANC_PARTE_A_LALUR")
    private SecfLancParteALalur secfLancParteALalur;
    private Double valor;

    public SecfContabilParteALalur() {
    }
}
