/*
 * JPA entity, stored in IT_CONTROLE_ENTREGA_NT_PROPRIA, linking an ItemPedido to a
 * ControleEntregaNotaPropria. It also keeps an item number as the string nrItemPedido.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_CONTROLE_ENTREGA_NT_PROPRIA")
@Getter
@Setter
public class ItemControleEntregaNotaPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored as text beside the itemPedido link; nothing here keeps the two in step.
     */
    private String nrItemPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_ENTREGA_NT_PROPRIA")
    private ControleEntregaNotaPropria controleEntregaNotaPropria;
    /**
     * Lazy and uncascaded, so the ItemPedido must already exist.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_PEDIDO")
    private ItemPedido itemPedido;
}
