/*
 * Maps fiscal ticket options for a company. It holds a BalancaRodoviario, String and Short import
 * and stock settings, a NaturezaOperacao, and GridNetEnt defaults for a stock centre, product,
 * transporter and supplier billing unit. Client and product child lists are owned by their
 * opcoesTicketFiscal fields and fully cascaded. Client rows cascade their own observation rows, so
 * saving or deleting this root reaches three levels.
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
public class OpcoesTicketFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Lazy reference; loading this entity does not load the scale until it is accessed.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BALANCA_RODOVIARIO")
    private BalancaRodoviario balancaRodoviario;
    /**
     * First of four GridNetEnt defaults, each a separate lazy link with its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_GRID_NET_ENT")
    private CentroEstoque centroEstoqueGridNetEnt;
    /**
     * Settings are split between String and Short columns; this class does not interpret their
     * values.
     */
    private String habilitarMaisTicketNota;
    private String impStatusFechadoGridNetEnt;
    private Short importarDadosProdutoXml;
    private Short importarNumeroXml;
    private Short importarStatusAbertoXml;
    private Short informarPedido;
    private Short movimentarEstoqueTicketEnt;
    /**
     * Lazy link with no cascade, so the NaturezaOperacao must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_OPERACAO")
    private NaturezaOperacao naturezaOperacao;
    /**
     * Owned by OpcoesTicketFiscalCliente.opcoesTicketFiscal; removing a client from this list also
     * deletes its observation rows through the client's own cascade.
     */
    @OneToMany(mappedBy = "opcoesTicketFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesTicketFiscalCliente> opcoesTicketFiscalCliente = new ArrayList<>();
    /**
     * Owned by OpcoesTicketFiscalProduto.opcoesTicketFiscal; dropped rows are deleted.
     */
    @OneToMany(mappedBy = "opcoesTicketFiscal", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesTicketFiscalProduto> opcoesTicketFiscalProduto = new ArrayList<>();
    /**
     * Product default for GridNetEnt, stored in its own column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRODUTO_GRID_NET_ENT")
    private Produto produtoGridNetEnt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSPORTADOR_GRID_NET_ENT")
    private Transportador transportadorGridNetEnt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNID_FAT_FORN_GRID_NET_ENT")
    private UnidadeFatFornecedor unidFatFornGridNetEnt;
    private Date dataCadastro;
    /**
     * Lazy company link with no uniqueness declared.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * No-argument constructor required by JPA.
     */
    public OpcoesTicketFiscal() {
    }
}
