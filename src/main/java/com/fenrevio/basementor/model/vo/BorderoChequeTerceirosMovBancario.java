/*
 * Join row in BORDERO_CHEQUE_TERC_MOV_BANC that ties one ChequeTerceiros in a
 * BorderoChequesTerceiros to a credit and a debit MovimentoBancario. Persisting or merging the row
 * also persists or merges both movements. A bordero saved with new links therefore stores those
 * movements in one cascade chain.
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
@Table(name = "BORDERO_CHEQUE_TERC_MOV_BANC")
@Getter
@Setter
public class BorderoChequeTerceirosMovBancario implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This field name matches the parent's mappedBy "borderoChequeTerceiros".
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BORDERO_CHEQUE_TERCEIROS")
    private BorderoChequesTerceiros borderoChequeTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE_TERCEIROS")
    private ChequeTerceiros chequeTerceiros;
    /**
     * PERSIST and MERGE only: new movements are saved with this row, but deleting the row leaves
     * both MovimentoBancario records in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO_CREDITO")
    private MovimentoBancario movimentoBancarioCredito;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO_DEBITO")
    private MovimentoBancario movimentoBancarioDebito;

    public BorderoChequeTerceirosMovBancario() {
    }
}
