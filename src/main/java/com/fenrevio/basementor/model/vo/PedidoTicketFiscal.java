/*
 * Ties a Pedido, a GradeItemPedido and a TicketFiscal together with a quantity and a balance, each
 * reference loaded lazily.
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
public class PedidoTicketFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Unlike the other links, persist, merge, refresh and detach flow to the grade item, so saving
     * this row also saves a new item. Removal does not cascade, so deleting this row leaves the
     * item in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
    private GradeItemPedido gradeItemPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    /**
     * A new row holds 0.0 here rather than null until it is set otherwise. saldo has no default
     * and starts null.
     */
    private Double quantidade = 0.0;
    private Double saldo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TICKET_FISCAL")
    private TicketFiscal ticketFiscal;

    public PedidoTicketFiscal() {
    }
}
