/*
 * Records the amounts paid to one Cooperado within a DistribuicaoSobraCooperado, using lazy
 * references with no cascade to both rows.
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
@Table(name = "IT_DISTRIBUICAO_SOBRA_COOPERADO")
@Getter
@Setter
public class ItemDistribuicaoSobraCooperado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COOPERADO")
    private Cooperado cooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DISTRIBUICAO_SOBRA_COOPERADO")
    private DistribuicaoSobraCooperado distribuicaoSobraCooperado;
    /**
     * The three nullable Doubles are stored as given. No relation between them is computed or
     * checked here.
     */
    private Double valorDistribuicao;
    private Double valorIrrf;
    private Double valorTotal;
}
