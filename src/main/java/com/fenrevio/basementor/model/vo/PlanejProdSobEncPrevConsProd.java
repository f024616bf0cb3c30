/*
 * Holds one planning line for a GradeCor under a PlanejamentoProdSobEnc, with stock limits,
 * balance, replenishment and purchase quantities, and it owns its ItemPlanejProdSobEncPrevConsProd
 * rows.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PLA_PROD_SOB_ENC_PREV_CONS_PROD")
@Getter
@Setter
public class PlanejProdSobEncPrevConsProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored as a Double here, while PlanejProdLinProdPrevConsProd keeps enviarParaCompras as a
     * Short, so values copied between the two need conversion.
     */
    private Double enviarParaCompras;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Items are saved and deleted with this line, and an item removed from the list is deleted on
     * flush.
     */
    @OneToMany(mappedBy = "planejProdSobEncPrevConsProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejProdSobEncPrevConsProd> itemPlanejProdSobEncPrevConsProd = new ArrayList<>();
    /**
     * No quantity has a default, so all start null, and unboxing one before it is set throws
     * NullPointerException.
     */
    private Double qtdCompra;
    private Double qtdeMax;
    private Double qtdeMin;
    private Double qtdeRessuprimento;
    private Double qtdeSaldo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANEJAMENTO_PROD_SOB_ENC")
    private PlanejamentoProdSobEnc planejamentoProdSobEnc;
}
