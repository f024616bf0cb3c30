/*
 * JPA entity tying one MovimentoFolha to a LancamentoCtbGerencial. JPA builds it empty, while
 * application code can use the two-argument constructor.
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
public class ItemLancGerencialFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * With CascadeType.ALL, the managerial entry is persisted together with this item and deleted
     * when the item is removed.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LANCAMENTO_GERENCIAL")
    private LancamentoCtbGerencial lancamentoGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    private MovimentoFolha movimentoFolha;

    /**
     * Declared explicitly because the two-argument constructor would otherwise remove Java's
     * implicit no-argument one, which JPA needs to instantiate loaded rows.
     */
    public ItemLancGerencialFolha() {
    }

    /**
     * Managerial entry of a payroll movement.
     */
    public ItemLancGerencialFolha(MovimentoFolha movimentoFolha, LancamentoCtbGerencial lancamentoGerencial) {
        this.movimentoFolha = movimentoFolha;
        this.lancamentoGerencial = lancamentoGerencial;
    }
}
