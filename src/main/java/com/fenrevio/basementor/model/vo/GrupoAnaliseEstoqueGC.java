/*
 * Maps one row per GradeCor in a GrupoAnaliseEstoque, in table GRUPO_ANALISE_ESTOQUE_GC, holding
 * maximum, minimum and restocking levels and an integer lead time.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "GRUPO_ANALISE_ESTOQUE_GC")
@Getter
@Setter
public class GrupoAnaliseEstoqueGC implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_GRUPO_ANALISE_ESTOQUE_GC")
    private Long identificador;
    /**
     * Three independent boxed values; nothing here enforces any order between the minimum and the
     * maximum.
     */
    private Double estoqueMaximo;
    private Double estoqueMinimo;
    private Double estoqueRessuprimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_ANALISE_ESTOQUE")
    private GrupoAnaliseEstoque grupoAnaliseEstoque;
    /**
     * An Integer with no unit declared in the mapping; null when unset.
     */
    private Integer leadTime;
}
