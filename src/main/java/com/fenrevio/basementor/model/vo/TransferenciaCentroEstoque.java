/*
 * JPA entity for a move of stock from an origem CentroEstoque to a destino CentroEstoque. It owns
 * three child lists: produced packaging, items and pre-events. Each list cascades every operation
 * and deletes entries taken out of it. It also links lazily to an Empresa, a Pedido and WMS entry
 * and exit records, and only the WMS entry link cascades.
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
public class TransferenciaCentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataTransferencia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DESTINO")
    private CentroEstoque destino;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Owned by TransfCentroEstoqueItemEmbalagemProducao.transferenciaCentroEstoque; each entry
     * must point back here for the link to be stored.
     */
    @OneToMany(mappedBy = "transferenciaCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TransfCentroEstoqueItemEmbalagemProducao> itemEmbalagemProducao = new ArrayList<>();
    /**
     * Owned by a field named transfCentroEstoque on ItemTransfCentroEstoque, spelled differently
     * from the mappedBy names of the other two lists.
     */
    @OneToMany(mappedBy = "transfCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemTransfCentroEstoque> itemTransfCentroEstoque = new ArrayList<>();
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORIGEM")
    private CentroEstoque origem;
    /**
     * Owned by TransFerenciaCCPreEvento.transferenciaCentroEstoque; an entry built with the
     * one-argument constructor still needs that field set.
     */
    @OneToMany(mappedBy = "transferenciaCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TransFerenciaCCPreEvento> preEventos = new ArrayList<>();
    /**
     * Full cascade, so persisting or removing the transfer also persists or removes the
     * WmsEntradaEstoque set here; the wmsSaidaEstoque link below has no cascade.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_WMS_ENTRADA_ESTOQUE")
    private WmsEntradaEstoque wmsEntradaEstoque;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PEDIDO")
    private Pedido pedido;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_WMS_SAIDA_ESTOQUE")
    private WmsSaidaEstoque wmsSaidaEstoque;

    /**
     * No-argument constructor that JPA uses when it loads a row.
     */
    public TransferenciaCentroEstoque() {
    }

    /**
     * The transfer's number (its identifier), as the texts that name it show it; it carries no
     * other name.
     */
    @Override
    public String toString() {
        // Before the first persist identificador is null, and String.valueOf then returns the text
        // "null".
        return String.valueOf(identificador);
    }
}
