/*
 * Gathers the Bloqueio entities under one parent persisted as a JPA entity. Eleven lists hold
 * children mapped by the child's bloqueioGeral field, while BloqueioContabil and
 * BloqueioLancamentoContabil are reached through columns on this table. Every relation except
 * encerramentoContabil cascades all operations, so saving or deleting a BloqueioGeral carries the
 * whole set with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class BloqueioGeral implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Child lists start empty so entries can be added before the first save; because each child
     * owns ID_BLOQUEIO_GERAL, an added child needs its bloqueioGeral set to this object, and
     * removing it from a list deletes it on flush.
     */
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioMovimentoBancario> bloqueiMovBancario = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioAlteracaoEstoque> bloqueioAlteracaoEstoque = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioBaixaTitulos> bloqueioBaixaTitulo = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioCTePeriodo> bloqueioCTePeriodo = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioComProducao> bloqueioComProducao = new ArrayList<>();
    /**
     * Many-to-one with cascade ALL: the key sits in ID_BLOQUEIO_CONTABIL on this table, and
     * removing this BloqueioGeral also removes the linked BloqueioContabil; the same holds for
     * bloqueioLancamentoContabil below.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_CONTABIL")
    private BloqueioContabil bloqueioContabil;
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_BLOQUEIO_LANCAMENTO_CONTABIL")
    private BloqueioLancamentoContabil bloqueioLancamentoContabil;
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioLancamentoCtrcCte> bloqueioLancamentoCtrcCte = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioMovFolhas> bloqueioMovFolhas = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioNotaFiscalPropria> bloqueioNFPropria = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioNotaFiscalTerceiros> bloqueioNFTerceiros = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioRequisicao> bloqueioRequisicao = new ArrayList<>();
    @OneToMany(mappedBy = "bloqueioGeral", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<BloqueioTransfContaValor> bloqueioTransfContaValor = new ArrayList<>();
    private String descricao;
    /**
     * The only relation here without cascade: the EncerramentoContabil must already be persisted
     * when this entity is flushed, and it is neither saved nor deleted along with it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENCERRAMENTO_CONTABIL")
    private EncerramentoContabil encerramentoContabil;

    /**
     * JPA uses this no-argument constructor to build instances when loading rows.
     */
    public BloqueioGeral() {
    }
}
