/*
 * JPA entity for one grade-color quantity released within a LiberacaoNFTerceirosQualidade, stored
 * in the table IT_LIBERACAO_NF_TERC_QUALIDADE.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "IT_LIBERACAO_NF_TERC_QUALIDADE")
@Getter
@Setter
public class ItemLiberacaoNFTerceirosQualidade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * CascadeType.ALL makes the additional-information record follow this item through persist,
     * merge and remove, so deleting the item deletes that record too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INF_ADICIONA_IT_CONF_NF_TERC")
    private InfAdicionalItemConfNFTerc infAdicionalItemConfNFTerc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * No cascade here, so the parent release must be managed before this item is flushed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LIBERACAO_QUALIDADE")
    private LiberacaoNFTerceirosQualidade liberacaoQualidade;
    private Double quantidade;

    public ItemLiberacaoNFTerceirosQualidade() {
    }
}
