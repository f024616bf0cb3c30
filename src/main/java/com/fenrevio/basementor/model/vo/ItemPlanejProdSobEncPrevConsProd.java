/*
 * JPA entity mapped to the table IT_PLA_PRO_SOB_ENC_PRE_CON_PROD that stores six Double measures
 * under a PlanejProdSobEncPrevConsProd. Every value is stored as set; volume is not derived from
 * the three dimensions.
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
@Table(name = "IT_PLA_PRO_SOB_ENC_PRE_CON_PROD")
@Getter
@Setter
public class ItemPlanejProdSobEncPrevConsProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double altura;
    private Double comprimento;
    private Double largura;
    private Double qtdReferencia;
    private Double quantidade;
    private Double volume;
    /**
     * Cascades persist, merge, refresh and detach to the parent but not remove, so deleting this
     * row never deletes the PlanejProdSobEncPrevConsProd.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PLA_PRO_SOB_ENC_PRE_CON_PROD")
    private PlanejProdSobEncPrevConsProd planejProdSobEncPrevConsProd;
}
