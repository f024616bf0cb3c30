/*
 * JPA entity stored in table ITEM_MOV_CENTRO_CUSTO_COLAB that records a number of days for one
 * Colaborador within one MovimentoCentroCustoColaborador. Both links are lazy foreign keys without
 * cascade, so each referenced row must already be persistent.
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
@Table(name = "ITEM_MOV_CENTRO_CUSTO_COLAB")
@Getter
@Setter
public class ItemMovCentroCustoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * A Double, so fractional days such as 2.5 are kept. It stays null until set unless the
     * three-argument constructor is used.
     */
    private Double nrDiasAlocado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOVIMENTO_CENTRO_CUSTO")
    private MovimentoCentroCustoColaborador movimentoCentroCusto;

    /**
     * Needed for JPA, because declaring the three-argument constructor removes the implicit
     * default one. It leaves every field null.
     */
    public ItemMovCentroCustoColaborador() {
    }

    /**
     * Days of the employee allocated to the movement's cost center.
     */
    public ItemMovCentroCustoColaborador(double nrDiasAlocado, MovimentoCentroCustoColaborador movimentoCentroCusto, Colaborador colaborador) {
        // The double argument is boxed here, so this path never leaves nrDiasAlocado null.
        this.nrDiasAlocado = nrDiasAlocado;
        this.movimentoCentroCusto = movimentoCentroCusto;
        this.colaborador = colaborador;
    }
}
