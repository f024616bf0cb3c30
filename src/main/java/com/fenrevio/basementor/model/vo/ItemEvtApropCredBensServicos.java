/*
 * One item of an EvtApropCredBensServicos event. It holds lazy links to a third-party invoice item
 * and a product, the item number, quantity, unit, and the CBS and IBS credit amounts, all nullable
 * and stored as given.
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
@Table(name = "IT_EVT_APROP_CRED_BENS_SERVICOS")
@Getter
@Setter
public class ItemEvtApropCredBensServicos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The event link cascades persist and merge, so saving an item can also save a new event.
     * Remove is not cascaded, so deleting an item keeps the event.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_EVENTO")
    private EvtApropCredBensServicos evento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITENS_NOTA_TERCEIROS")
    private ItemNotaTerceiros itensNotaTerceiros;
    private Integer numeroItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    private Double quantidade;
    private String unidadeMedida;
    private Double valorCreditoCBS;
    private Double valorCreditoIBS;

    public ItemEvtApropCredBensServicos() {
    }
}
