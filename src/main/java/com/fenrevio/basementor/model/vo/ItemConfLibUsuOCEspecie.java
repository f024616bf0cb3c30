/*
 * JPA entity giving one Especie a valorMinimo and valorMaximo range under an
 * ItemConfLibOrdemCompraUsuario. That parent lists it in especieLiberacaoOrdemCompra.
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
public class ItemConfLibUsuOCEspecie implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESPECIE")
    private Especie especie;
    private Double valorMaximo;
    private Double valorMinimo;
    /**
     * Owning side of the parent's list. Setting this field, through either setter, is what stores
     * the foreign key.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_CONF_USUARIO")
    private ItemConfLibOrdemCompraUsuario itemConfUsuario;

    public ItemConfLibUsuOCEspecie() {
    }

    /**
     * The saving code names the owning user item this way (ServiceConfiguracaoLiberacaoOrdemCompraImpl);
     * it is the same reference as itemConfUsuario.
     */
    public void setItemConfLibOrdemCompraUsuario(ItemConfLibOrdemCompraUsuario itemConfLibOrdemCompraUsuario) {
        // Only this side is set and the parent's especieLiberacaoOrdemCompra list is left
        // untouched. If the in-memory list must match, the caller adds the item there itself.
        this.itemConfUsuario = itemConfLibOrdemCompraUsuario;
    }
}
