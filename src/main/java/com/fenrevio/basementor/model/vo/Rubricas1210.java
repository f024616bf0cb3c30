/*
 * JPA entity with the same shape as Rubricas1200: an event type, a value, a reference and two lazy
 * parent links, of which each constructor fills only one. Rows built for a complementary payroll
 * carry a FolhaComplementarPeriodo and no reference. Rows built for a payroll movement carry a
 * MovimentoFolha and a reference.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Rubricas1210 implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO")
    private TipoCalculoEvento tipoCalculo;
    private Double valorRubrica;
    private Double referencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_FOLHA")
    private MovimentoFolha movimentoFolha;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FOLHA_COMPLEMENTAR_PERIODO")
    private FolhaComplementarPeriodo folhaComplementarPeriodo;

    /**
     * Kept for JPA and for building rows through setters, since the explicit constructors suppress
     * the implicit default constructor.
     */
    public Rubricas1210() {
    }

    /**
     * Rubric of a complementary payroll: event type and value.
     */
    public Rubricas1210(TipoCalculoEvento tipoCalculo, Double valorRubrica, FolhaComplementarPeriodo folhaComplementarPeriodo) {
        this.tipoCalculo = tipoCalculo;
        this.valorRubrica = valorRubrica;
        this.folhaComplementarPeriodo = folhaComplementarPeriodo;
    }

    /**
     * Rubric of a payroll movement: event type, reference (rate, days, hours) and value.
     */
    public Rubricas1210(TipoCalculoEvento tipoCalculo, Double referencia, Double valorRubrica, MovimentoFolha movimentoFolha) {
        // Both Double parameters sit side by side, so swapping referencia and valorRubrica at a
        // call site still compiles; the order is reference first, then value.
        this.tipoCalculo = tipoCalculo;
        this.referencia = referencia;
        this.valorRubrica = valorRubrica;
        this.movimentoFolha = movimentoFolha;
    }
}
