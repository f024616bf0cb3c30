/*
 * JPA entity that holds WMS settings for one Empresa and CentroEstoque. These include Short and
 * Double option values, a mascara string, two SituacaoPedidos and four WmsStatusPedido references,
 * each with its own join column. It owns a list of WmsOpcoesOp code/value rows. All references are
 * lazy and not cascaded, so the referenced rows must already be persisted.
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
public class WmsOpcoes implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Short efetivarEntradaWmsAuto;
    private Double efetuarEntradaWmsAuto;
    private Short estrategiaBuscaSaldos;
    private String mascara;
    /**
     * This list is the inverse of WmsOpcoesOp.wmsOpcoes. Each option row must have that field set
     * to be stored as linked, and rows are deleted with the settings or when removed from the
     * list.
     */
    @OneToMany(mappedBy = "wmsOpcoes", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsOpcoesOp> opcoesWmsOp = new ArrayList<>();
    private Short reservarEstoqueWmsPed;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PED_VENDA_WMS_SEP")
    private SituacaoPedidos situacaoPedVendaWmsSep;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_PED_VENDA_WMS_SOL")
    private SituacaoPedidos situacaoPedVendaWmsSol;
    /**
     * The four status references are independent nullable foreign keys. They may point to the same
     * WmsStatusPedido, and nothing here checks them against each other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_PEDIDO_CONFERENCIA")
    private WmsStatusPedido statusPedidoConferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_PEDIDO_SAIDA")
    private WmsStatusPedido statusPedidoSaida;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_PEDIDO_SEPARACAO")
    private WmsStatusPedido statusPedidoSeparacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_STATUS_PEDIDO_SOLICITACAO")
    private WmsStatusPedido statusPedidoSolicitacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public WmsOpcoes() {
    }
}
