/*
 * Persistent link row made of a generated key and a lazily loaded many-to-one reference to a
 * TicketFiscalTerceiros, stored in its own foreign key column.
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

/**
 * Link of a purchase-control record to a third-party fiscal ticket it consumed.
 */
@Entity
@Getter
@Setter
public class ControleCompraTicketTic implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * LAZY means the ticket is read only on first access, which needs an open persistence context;
     * several rows may point to the same ticket.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TICKET_FISCAL_TERCEIROS")
    private TicketFiscalTerceiros ticketFiscalTerceiros;
}
