/*
 * JPA entity for one item of a PedidoAlmoxarifado, with a cascaded, orphan-removing list of
 * GradeItemPedidoAlmoxarifado and lazy, non-cascaded links to a CentroCusto and two Produto rows.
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
public class ItemPedidoAlmoxarifado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    /**
     * Inverse side keyed by GradeItemPedidoAlmoxarifado's itemPedidoAlmoxarifado field: a grade
     * added here must point back to this item to be linked, and one removed from the list is
     * deleted.
     */
    @OneToMany(mappedBy = "itemPedidoAlmoxarifado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<GradeItemPedidoAlmoxarifado> gradesItensAlmoxarifado = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO_ALMOXARIFADO")
    private PedidoAlmoxarifado pedidoAlmoxarifado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO")
    private Produto produto;
    /**
     * This is a second Produto link in its own column, so produto and produtoOriginal can differ
     * or be the same row.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_ORIGINAL")
    private Produto produtoOriginal;
    private Double quantidadeTotal;

    public ItemPedidoAlmoxarifado() {
    }
}
