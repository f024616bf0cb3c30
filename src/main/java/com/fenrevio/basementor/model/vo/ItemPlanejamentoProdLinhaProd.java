/*
 * JPA entity mapped to the table IT_PLANEJAMENTO_PROD_LINHA_PROD that joins a
 * PlanejamentoProdLinhaProd and a PlanejamentoMateriaisProdLin through two lazy foreign keys. It
 * is a different entity from ItemPlanejamentoProdLinProd, which references the same
 * PlanejamentoProdLinhaProd type through another column.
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
@Table(name = "IT_PLANEJAMENTO_PROD_LINHA_PROD")
@Getter
@Setter
public class ItemPlanejamentoProdLinhaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJ_PROD_LINHA")
    private PlanejamentoProdLinhaProd planejProdLinha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_MAT_PROD_LIN")
    private PlanejamentoMateriaisProdLin planejamentoMatProdLin;

    /**
     * No-argument constructor for JPA; both links stay null until they are set.
     */
    public ItemPlanejamentoProdLinhaProd() {
    }
}
