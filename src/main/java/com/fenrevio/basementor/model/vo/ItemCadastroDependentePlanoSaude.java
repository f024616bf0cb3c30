/*
 * One dependant's line in a health-plan rateio: it links a ColaboradorDependente to its
 * ItemCadastroRateioValorPlanoSaude and stores that dependant's plan value.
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

/**
 * The table name is set explicitly instead of being derived from the class name.
 */
@Entity
@Table(name = "IT_CADASTR_DEPENDEN_PLANO_SAUDE")
@Getter
@Setter
public class ItemCadastroDependentePlanoSaude implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lazy with no cascade, so the dependant must already be saved.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DEPENDENTE")
    private ColaboradorDependente dependente;
    /**
     * PERSIST, MERGE, REFRESH and DETACH cascade, but REMOVE does not, so deleting this line never
     * deletes the rateio item.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITEM_CADASTRO_RATEIO")
    private ItemCadastroRateioValorPlanoSaude itemCadastroRateio;
    /**
     * A stored value; this class does not derive it from the rateio item.
     */
    private Double valorPlanoDependente;

    /**
     * No-arg constructor that JPA uses to create instances; all fields start null.
     */
    public ItemCadastroDependentePlanoSaude() {
    }
}
