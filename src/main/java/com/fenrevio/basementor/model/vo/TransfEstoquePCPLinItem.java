/*
 * JPA entity for one line of a TransfEstoquePCPLin, holding origin and destination CentroEstoque
 * links and the TransferenciaCentroEstoque that carries the move.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TransfEstoquePCPLinItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_ORIN")
    private CentroEstoque centroEstoqueOrin;
    /**
     * Cascades every operation, so persisting the line persists a new TransferenciaCentroEstoque
     * set here, and removing the line, directly or as an orphan of the parent list, also removes
     * that transfer and, through its own cascades, the transfer's children.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_TRANSFERENCIA_CENTRO_EST")
    private TransferenciaCentroEstoque transferenciaCentroEst;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DEST")
    private CentroEstoque centroEstoqueDest;
    /**
     * Owning side of TransfEstoquePCPLin.transferencias; ID_TRANSF_ESTOQUE_PCP_LIN is written from
     * this field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSF_ESTOQUE_PCP_LIN")
    private TransfEstoquePCPLin transfEstoquePCPLin;

    public TransfEstoquePCPLinItem() {
    }
}
