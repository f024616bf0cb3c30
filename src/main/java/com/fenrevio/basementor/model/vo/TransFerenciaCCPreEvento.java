/*
 * JPA entity that joins one PreEventoOsLinhaProducao to one TransferenciaCentroEstoque. It is the
 * owning side of TransferenciaCentroEstoque.preEventos, which saves and deletes these rows along
 * with the transfer.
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
public class TransFerenciaCCPreEvento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRE_EVENTO")
    private PreEventoOsLinhaProducao preEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFERENCIA_CENTRO_ESTOQUE")
    private TransferenciaCentroEstoque transferenciaCentroEstoque;

    public TransFerenciaCCPreEvento() {
    }

    /**
     * Production pre-event moved by the stock-center transfer.
     */
    public TransFerenciaCCPreEvento(PreEventoOsLinhaProducao preEvento) {
        // transferenciaCentroEstoque is left null here; it has to be set before saving, or
        // ID_TRANSFERENCIA_CENTRO_ESTOQUE is stored empty even if the row sits in the transfer's
        // list.
        this.preEvento = preEvento;
    }
}
