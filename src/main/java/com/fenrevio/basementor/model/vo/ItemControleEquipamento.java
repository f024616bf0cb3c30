/*
 * JPA entity for one equipment movement under a ControleEntregaEquipamento. It records the
 * ItemEquipamento, stock centre, grade, lot, NaturezaRequisicao, quantity and due date. Two links
 * to its own type, itemDevolvido and itemAnterior, let a row refer to other rows, forming chains
 * that are followed one lazy load at a time.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class ItemControleEquipamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTROLE_ENTREGA_EQUIPAMENTO")
    private ControleEntregaEquipamento controleEntregaEquipamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * Self-reference without cascade: the referenced row must already be persisted, or be
     * persisted in the same unit of work, before flush, or the provider rejects the flush.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_DEVOLVIDO")
    private ItemControleEquipamento itemDevolvido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    private Double quantidade;
    private Date dataVencimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_ANTERIOR")
    private ItemControleEquipamento itemAnterior;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_EQUIPAMENTO")
    private ItemEquipamento itemEquipamento;
}
