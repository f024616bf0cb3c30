/*
 * Persists one link row under an IntegracaoAdiantamentoViagem that points at a
 * FechamentoAdiantamentoViagem and at a LoteContabil, stored in the table named by @Table.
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
@Table(name = "INTEG_ADIAN_VIAGE_ADIANT_VIAGEM")
@Getter
@Setter
public class IntegAdiantViagemAdiantViagem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ADIANTAMENTO_VIAGEM")
    private FechamentoAdiantamentoViagem adiantamentoViagem;
    /**
     * This many-to-one cascades ALL, so saving this row saves a new LoteContabil. Deleting the
     * row, including through orphan removal from the parent's list, deletes the lote too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTEG_ADIANTAMENTO_VIAGEM")
    private IntegracaoAdiantamentoViagem integracaoAdiantamentoViagem;

    public IntegAdiantViagemAdiantViagem() {
    }
}
