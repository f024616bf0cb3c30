/*
 * JPA entity for a WMS order. It owns its items and its stock reservations as cascaded child
 * lists, and it points lazily to its destination stock centre, company, expedition, status,
 * separation and requesting user. CompTotaisItemGradesAdp.calcularTotalizadores walks the items
 * and their grades, links each item back to this order, and writes the order's quantidadeTotal,
 * pesoTotal and volumeTotal.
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
public class WmsPedido implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_DESTINO")
    private CentroEstoque centroEstoqueDestino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EXPEDICAO")
    private Expedicao expedicao;
    /**
     * The foreign key is written from WmsPedidoItem.wmsPedido, so each item must point back to
     * this order to be linked. Removing an item from this list deletes it.
     */
    @OneToMany(mappedBy = "wmsPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsPedidoItem> itens = new ArrayList<>();
    @OneToMany(mappedBy = "wmsPedido", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsPedidoItemReserva> itensReserva = new ArrayList<>();
    /**
     * Sum of the grades' pesoTotal, set by calcularTotalizadores. For example, grades of 3 and 2
     * units at a unit weight of 0.5 give 1.5 + 1.0 = 2.5.
     */
    private Double pesoTotal;
    private Double quantidadeTotal;
    private Short reservarEstoque;
    /**
     * Persist and merge cascade to the status, but removal does not, so deleting an order keeps
     * its status row.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_STATUS_PEDIDO")
    private WmsStatusPedido statusPedido;
    private Short tipoMovimentacao;
    private Double volumeTotal;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_SEPARACAO_PEDIDO")
    private WmsSeparacaoPedido wmsSeparacaoPedido;
    private Date dataCadastro;
    private Date dataSolicitacao;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLICITANTE")
    private Usuario usuarioSolicitante;

    public WmsPedido() {
    }
}
