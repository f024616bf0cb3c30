/*
 * Lowest level of the AtendPedidoAlmox cascade, tied to one AtendPedidoAlmoxItem and one
 * GradeItemPedidoAlmoxarifado, with a cost centre, a date, a quantity, a type code and a note. It
 * owns three child lists mapped in two different ways, all cascaded with orphan removal.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendPedidoAlmoxItemGrade implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ATEND_PEDIDO_ALMOX_ITEM")
    private AtendPedidoAlmoxItem atendPedidoAlmoxItem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private Date dataNecessidade;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_ITEM_PED_ALMOX")
    private GradeItemPedidoAlmoxarifado gradeItemPedAlmox;
    /**
     * Unidirectional: the foreign key ID_ATEND_PED_ALMOX_ITEM_GRADE sits in the ItemRequisicao
     * table and is written from this list, so the items need no back-reference.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ATEND_PED_ALMOX_ITEM_GRADE")
    private List<ItemRequisicao> itensRequisicao = new ArrayList<>();
    private String observacao;
    /**
     * Boxed Double, null until set. As binary floating point it cannot hold every decimal exactly;
     * for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double quantidadeCotar;
    private Short tipoNecessidade;
    /**
     * Bidirectional, unlike the two lists around it: each element's atendPedidoAlmoxItemGrade
     * field must point here for the link to be stored.
     */
    @OneToMany(mappedBy = "atendPedidoAlmoxItemGrade", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AtendPedAlmoxItemGradeNecComp> atendPedItemGradeNecCompra = new ArrayList<>();
    /**
     * Unidirectional through column ID_ATEND_PED_ALMOX_IT_GRADE_TRF in the ItemTransfCentroEstoque
     * table.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_ATEND_PED_ALMOX_IT_GRADE_TRF")
    private List<ItemTransfCentroEstoque> itemTransfCentroEst = new ArrayList<>();
}
