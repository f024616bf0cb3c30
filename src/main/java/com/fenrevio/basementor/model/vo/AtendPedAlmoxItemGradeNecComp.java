/*
 * Join entity pairing one AtendPedidoAlmoxItemGrade with one NecessidadeCompra, stored in a table
 * with an explicit 31-character name.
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
@Table(name = "ATEN_PED_ALMO_IT_GRADE_NEC_COMP")
@Getter
@Setter
public class AtendPedAlmoxItemGradeNecComp implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Owning side of AtendPedidoAlmoxItemGrade.atendPedItemGradeNecCompra, and that grade cascades
     * persist and remove to these rows.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATEND_PEDIDO_ALMOX_IT_GRADE")
    private AtendPedidoAlmoxItemGrade atendPedidoAlmoxItemGrade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NECESSIDADE_COMPRA")
    private NecessidadeCompra necessidadeCompra;

    /**
     * JPA requires a no-argument constructor to build instances from rows.
     */
    public AtendPedAlmoxItemGradeNecComp() {
    }
}
