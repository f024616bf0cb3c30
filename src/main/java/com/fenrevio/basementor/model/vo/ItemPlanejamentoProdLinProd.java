/*
 * JPA parent entity that owns four child collections and points to a PlanejamentoProdLinhaProd.
 * Each collection is the inverse side of a field on its child type, cascades every operation and
 * removes orphans. Saving or deleting this entity therefore saves or deletes its children, and
 * dropping an element from any list deletes that child's row.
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
public class ItemPlanejamentoProdLinProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A new instance starts with empty lists, never null. An added child is linked in the database
     * only if its back-reference field (itemPlanejamentoProdLinProd here) is also set to this
     * object.
     */
    @OneToMany(mappedBy = "itemPlanejamentoProdLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EtiqItemProdutoEmbalagem> etiqItemProdutoEmbalagem = new ArrayList<>();
    @OneToMany(mappedBy = "itemPlanejamentoProdLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejProdLinProdGrade> gradeItemPedido = new ArrayList<>();
    @OneToMany(mappedBy = "itemPlanejamentoProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanProducaoOSLinProd> itemPlanProducaoOS = new ArrayList<>();
    @OneToMany(mappedBy = "itemPlanejProdLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejProdLinProdNecProd> necessidadeProducao = new ArrayList<>();
    /**
     * Lazy link to the owning plan, stored in ID_PLANEJAMENTO_PROD_LIN_PROD; it does not cascade,
     * so the plan must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_PROD_LIN_PROD")
    private PlanejamentoProdLinhaProd planejamentoProdLinProd;
}
