/*
 * JPA entity pairing a PlanoContaImpostoFolha with a CentroCusto, stored in the table
 * IT_PARAM_IMPOS_FOLHA_CENT_CUSTO, through lazy links that are not cascaded.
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
@Table(name = "IT_PARAM_IMPOS_FOLHA_CENT_CUSTO")
@Getter
@Setter
public class ItemParamImpostoFolhaCentroCusto implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_IMPOSTO_FOLHA")
    private PlanoContaImpostoFolha planoImpostoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;

    /**
     * JPA needs this constructor to build loaded rows, because declaring the one-argument
     * constructor below removes Java's implicit default one.
     */
    public ItemParamImpostoFolhaCentroCusto() {
    }

    /**
     * Cost center the payroll tax accounts apply to.
     */
    public ItemParamImpostoFolhaCentroCusto(CentroCusto centroCusto) {
        // Only centroCusto is set. planoImpostoFolha stays null until it is assigned, and
        // identificador stays null until the entity is persisted.
        this.centroCusto = centroCusto;
    }
}
