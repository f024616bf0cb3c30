/*
 * Join row that ties one MovimentoBancario to the LoteContabil produced for it within an
 * IntegracaoMovimentoBancario run. This side holds all three foreign keys.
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
@Table(name = "INTEGRACAO_MOV_BANCARIO_MOV")
@Getter
@Setter
public class IntegracaoMovBancarioMovimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Cascade ALL: the lot is persisted with this row and deleted when this row is deleted,
     * including when the row is removed by orphan removal from the parent's list.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * No cascade here: the bank movement must already be persisted, and it outlives this row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_BANCARIO")
    private MovimentoBancario movimentoBancario;
    /**
     * Owning side of the parent's movimentosBancarios list. Set it, or the
     * ID_INTEGRACAO_MOV_BANCARIO column stays null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEGRACAO_MOV_BANCARIO")
    private IntegracaoMovimentoBancario integracaoMovimentoBancario;

    public IntegracaoMovBancarioMovimento() {
    }
}
