/*
 * Persistent record linking a Pedido to its ItemControleEntregaNotaPropria rows, with a
 * registration date, a Short type and two serial strings; the items cascade every operation and
 * are deleted when dropped from the list.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ControleEntregaNotaPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The item's controleEntregaNotaPropria field holds the join column; adding to this list
     * without setting that field saves the item with a null parent key.
     */
    @OneToMany(mappedBy = "controleEntregaNotaPropria", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemControleEntregaNotaPropria> itemControleEntregaNotaPropria = new ArrayList<>();
    private String serialForSincPedido;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    private Short tipo;
    private String serialForSinc;
}
