/*
 * Maps a JPA entity holding the quantity of one GradeCor on an ItemPedido, with its stock centre,
 * lot, company and movement date. It owns three child collections: lot splits and two kinds of
 * planning rows. Every collection cascades all operations and removes orphans, so saving or
 * deleting this row saves or deletes its children.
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
public class GradeItemPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_PEDIDO")
    private ItemPedido itemPedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    /**
     * Unidirectional, with no mappedBy, so this side writes column ID_GRADE_IT_PED_LOTES_FABRICACA
     * in the GradeItemPedidoLoteFab table, which has no field that points back.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRADE_IT_PED_LOTES_FABRICACA")
    private List<GradeItemPedidoLoteFab> lotesFabricacao = new ArrayList<>();
    private Short movimentacaoFisica;
    private Double quantidade;
    private Short reservarEstoque;
    private Date dataMovimentacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Also unidirectional: this list, not the child, sets ID_GRADE_ITEM_PEDIDO on each
     * ItemPlanProdEncProdGrPedido.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_GRADE_ITEM_PEDIDO")
    private List<ItemPlanProdEncProdGrPedido> itensPlanProdEncProd = new ArrayList<>();
    /**
     * Bidirectional, unlike the two lists above; ItemPlanejProdLinProdGrade.gradeItemPedido owns
     * the foreign key and must be set on each child.
     */
    @OneToMany(mappedBy = "gradeItemPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemPlanejProdLinProdGrade> itensPlanProdLinProd = new ArrayList<>();

    public GradeItemPedido() {
    }
}
