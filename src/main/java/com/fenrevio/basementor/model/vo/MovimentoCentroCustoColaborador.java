/*
 * Maps a stored movement for one CentroCusto, dated by dataMovimento and periodoAlocacao, that
 * owns a list of ItemMovCentroCustoColaborador lines saved and deleted with it. The table name is
 * set explicitly rather than derived from the class name, and Lombok generates the accessors.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
@Table(name = "MOV_CENTRO_CUSTO_COLABORADOR")
@Getter
@Setter
public class MovimentoCentroCustoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each child's movimentoCentroCusto field owns the foreign key and must point here; removing
     * an item from this list deletes its row.
     */
    @OneToMany(mappedBy = "movimentoCentroCusto", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemMovCentroCustoColaborador> movsCentroCusto = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataMovimento;
    private Date periodoAlocacao;

    public MovimentoCentroCustoColaborador() {
    }

    /**
     * Cost-center movement of an employee dated at the given day.
     */
    public MovimentoCentroCustoColaborador(CentroCusto centroCusto, Date dataMovimento) {
        // The item list starts empty and identificador stays null until the movement is persisted.
        this.centroCusto = centroCusto;
        this.dataMovimento = dataMovimento;
    }
}
