/*
 * Persistent purchase quotation for an Empresa that records dates from registration through
 * planned and actual finalization, a Short fechada value, two SituacaoCotacaoCompra references and
 * the usuarioComprador. It fully owns its items and logs, while the OrdemCompra rows linked to it
 * are only persisted and merged along with it, never removed through it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.sql.Timestamp;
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
public class CotacaoCompra implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    private Date dataCotacaoCompra;
    private Date dataFinalizacao;
    private Date dataPrevFinalizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short fechada;
    /**
     * Items cascade every operation and are deleted when removed from the list; each
     * ItemCotacaoCompra must point back through its cotacaoCompra field, which owns the join
     * column.
     */
    @OneToMany(mappedBy = "cotacaoCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCotacaoCompra> itensCotacaoCompra = new ArrayList<>();
    @OneToMany(mappedBy = "cotacaoCompra", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LogCotacaoCompra> logsCotacaoCompra = new ArrayList<>();
    private String observacao;
    /**
     * Only persist and merge cascade here, so deleting the quotation or dropping an order from
     * this list leaves the OrdemCompra row in place, still holding its own foreign key.
     */
    @OneToMany(mappedBy = "cotacaoCompra", cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    private List<OrdemCompra> ordensCompra = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_COTACAO_COMPRA")
    private SituacaoCotacaoCompra situacaoCotacaoCompra;
    /**
     * Both situation fields reference the same entity type through separate columns, so setting
     * one does not change the other.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SITUACAO_COTACAO_COMPRA_ANT")
    private SituacaoCotacaoCompra situacaoCotacaoCompraAnt;
    /**
     * A java.sql.Timestamp rather than a java.util.Date, so in memory it carries a nanosecond
     * part.
     */
    private Timestamp dataAtualizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_COMPRADOR")
    private Usuario usuarioComprador;

    public CotacaoCompra() {
    }
}
