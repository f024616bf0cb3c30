/*
 * One answer line of a CheckList. It points to the ModeloCheckListItem it answers and to a
 * ModeloCheckListItemOpcao, and also holds an observation, a photo field and an index that orders
 * the lines.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.math.BigInteger;
import javax.persistence.Column;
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
public class CheckListItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of CheckList.itensCheckList: this reference, not the parent's list, decides
     * which check-list ID_CHECK_LIST points to.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHECK_LIST")
    private CheckList checkList;
    private Integer indice;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_CHECK_LIST_IT_OPCAO")
    private ModeloCheckListItemOpcao modeloCheckListItOpcao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_CHECK_LIST_ITEM")
    private ModeloCheckListItem modeloCheckListItem;
    private String observacao;
    @Column(precision = 18, scale = 0)
    private BigInteger idMobile;
    private String informadoFoto;

    public CheckListItem() {
    }
}
