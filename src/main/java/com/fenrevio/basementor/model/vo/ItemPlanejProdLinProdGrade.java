/*
 * JPA entity that links an ItemPlanejamentoProdLinProd to a GradeItemPedido through two lazy
 * foreign keys.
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
public class ItemPlanejProdLinProdGrade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * The name of this field appears in the mappedBy of
     * ItemPlanejamentoProdLinProd.gradeItemPedido, so renaming it means changing that attribute
     * too. The parent cascades all operations here and deletes rows dropped from its list.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_PLANEJAME_PROD_LIN_PROD")
    private ItemPlanejamentoProdLinProd itemPlanejamentoProdLinProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
    private GradeItemPedido gradeItemPedido;
}
