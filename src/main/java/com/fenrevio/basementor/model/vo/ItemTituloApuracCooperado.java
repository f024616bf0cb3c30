/*
 * Persistent entity pairing one title with the balance it carried into a member calculation item.
 * The two-argument constructor fills only title and balance, so the calculation item stays null
 * until it is set through its Lombok setter.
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
public class ItemTituloApuracCooperado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double saldoTitulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    /**
     * Persist, merge, refresh and detach cascade to the calculation item but remove does not, so
     * saving this row also saves a new item, while deleting it leaves that item in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_APURACAO_COOPERADO")
    private ItemApuracaoValoresCooperados itemApuracaoCooperado;

    public ItemTituloApuracCooperado() {
    }

    /**
     * Title taken into the member's calculation with its open balance.
     */
    public ItemTituloApuracCooperado(Titulo titulo, Double saldoTitulo) {
        this.titulo = titulo;
        this.saldoTitulo = saldoTitulo;
    }
}
