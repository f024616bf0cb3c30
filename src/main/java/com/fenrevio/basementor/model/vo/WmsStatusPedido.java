/*
 * JPA entity for an order status, with a sequence, a description, an active flag and the user
 * groups linked to it through WmsStatusPedidoGrupoUsuario.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class WmsStatusPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The inverse field on the link entity is named wmsStatusPedidos. Removing a link from this
     * list deletes it.
     */
    @OneToMany(mappedBy = "wmsStatusPedidos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsStatusPedidoGrupoUsuario> gruposUsuarios = new ArrayList<>();
    private Double sequencia;
    private String descricao;
    private Short ativo;
}
