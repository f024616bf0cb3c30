/*
 * One period's budgeted value for a budget plan line, pointing to the control period it covers and
 * to the item that owns it.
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
import org.hibernate.annotations.Cascade;

@Entity
@Table(name = "PLANEJ_ORCAMENTARIO_IT_PER")
@Getter
@Setter
public class PlanejamentoOrcamentarioItemPer implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_INTERVALO_CONTROLE_GER_PER")
    private IntervaloControleGerPer intervaloControleGerPer;
    /**
     * Cascade also runs from child to parent here. Persisting, merging, refreshing, detaching or a
     * Hibernate save/update of a period carries over to its item. REMOVE is absent, so deleting a
     * period never deletes the item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @Cascade(org.hibernate.annotations.CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "ID_PLANEJAMENTO_GERENCIAL_ITEM")
    private PlanejamentoOrcamentarioItem planejamentoGerencialItem;
    /**
     * A Double wrapper, so a period can hold null rather than zero when no value was budgeted.
     */
    private Double valorOrcado;

    public PlanejamentoOrcamentarioItemPer() {
    }
}
