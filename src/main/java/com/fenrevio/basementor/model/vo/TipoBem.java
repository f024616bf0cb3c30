/*
 * Entity holding a descricao, a depreciar string, a taxaAnualDepreciacao Double and a lazy
 * PlanoConta reference through ID_PLANO_CONTA_BEM. Its sequence-generated identifier is stored in
 * column ID_TIPO_BEM rather than a default column name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class TipoBem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_TIPO_BEM")
    private Long identificador;
    private String depreciar;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_BEM")
    private PlanoConta planoContaBem;
    private Double taxaAnualDepreciacao;

    /**
     * The asset type's description, as the parametrization warning shows it.
     */
    @Override
    public String toString() {
        // Gives null when descricao is unset. String concatenation then shows the text null, so
        // callers that use the result directly must handle null.
        return descricao;
    }
}
