/*
 * JPA entity for one substitute grade color of an ItemGradeFormulaProduto, stored in the
 * explicitly named IT_GRADE_FORMULA_PROD_SUBSTITUT table. It owns the foreign key behind the
 * parent's itensSubstitutos list and can be saved or deleted through that list's cascade.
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
@Table(name = "IT_GRADE_FORMULA_PROD_SUBSTITUT")
@Getter
@Setter
public class ItemGradeFormulaProdutoSubstituto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    private String codReferencia;
    private Short indice;
    /**
     * This column alone links the row to its parent line; leaving the field null stores an
     * unlinked substitute.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_GRADE_FORMULA_PRODUTO")
    private ItemGradeFormulaProduto itemGradeFormulaProduto;

    public ItemGradeFormulaProdutoSubstituto() {
    }
}
