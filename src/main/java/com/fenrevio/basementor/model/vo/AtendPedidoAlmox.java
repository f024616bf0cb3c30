/*
 * Root of a three-level cascade: AtendPedidoAlmox owns AtendPedidoAlmoxItem rows, each of which
 * owns AtendPedidoAlmoxItemGrade rows, which in turn own ItemRequisicao,
 * AtendPedAlmoxItemGradeNecComp and ItemTransfCentroEstoque rows. Persisting or removing the root
 * therefore reaches every level. The root also references a GrupoAtendPedidoAlmox, a
 * PedidoAlmoxarifado and a Requisicao.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class AtendPedidoAlmox implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each item must have atendPedidoAlmox set to this instance, because that field owns the
     * association.
     */
    @OneToMany(mappedBy = "atendPedidoAlmox", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AtendPedidoAlmoxItem> atendPedidoAlmoxItem = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_ATEND_PEDIDO_ALMOX")
    private GrupoAtendPedidoAlmox grupoAtendPedidoAlmox;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO_ALMOXARIFADO")
    private PedidoAlmoxarifado pedidoAlmoxarifado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
}
