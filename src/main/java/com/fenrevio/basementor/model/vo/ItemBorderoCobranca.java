/*
 * Join row that places one Titulo in a BorderoTitulos and records the amount charged for it.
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
public class ItemBorderoCobranca implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * No cascade: the title is only referenced and remains when this row is deleted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    /**
     * The field is typed BorderoTitulos, though it is named and mapped as a collection bordero.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BORDERO_COBRANCA")
    private BorderoTitulos borderoCobranca;
    /** Summed over the items when a bordero is linked to a counterpart; none charged yet is 0. */
    private Double valorCobrado = 0.0;

    public ItemBorderoCobranca() {
    }
}
