/*
 * JPA entity for one item of a PedidoComercio, with lazy, non-cascaded links to CentroEstoque,
 * Empresa, GradeCor and LoteFabricacao, plus amounts, flags and a date. It declares no
 * constructor, so Java's implicit no-argument one serves JPA.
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
public class ItemPedidoComercio implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double acrescimoItem;
    private Double descontoItem;
    private Double percAcrescimo;
    private Double percentualDesconto;
    private Double valorAcrescimo;
    private Double valorDesconto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    /**
     * The Lombok getter returns the stored Date instance, so mutating it changes this entity.
     */
    private Date dataMovimentacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    /**
     * itemCancelado and movimentarEstoque are boxed Short values that are null until set; the
     * entity itself places no rule on which numbers they hold.
     */
    private Short itemCancelado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private Short movimentarEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO_COMERCIO")
    private PedidoComercio pedidoComercio;
    private Double quantidadeTotal;
}
