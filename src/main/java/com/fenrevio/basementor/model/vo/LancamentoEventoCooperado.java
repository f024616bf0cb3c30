/*
 * Persistent member-event entry: an operation value on a movement date for a member and a client,
 * tied to an event, company, standard history, a title generation run and debit and credit
 * accounts. It owns the titles raised from it and cascades every operation to its accounting lot,
 * so a single persist of a new entry can also create the lot and the titles.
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
public class LancamentoEventoCooperado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private Colaborador cliente;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COOPERADO")
    private Cooperado cooperado;
    private Date dataMovimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_COOPERADO")
    private EventoCooperado eventoCooperado;
    private String historico;
    /**
     * Cascade ALL on this many-to-one includes REMOVE, so removing this entry also removes the
     * linked lot.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    /**
     * Titulo.lancamentoCooperado owns the foreign key, so each title must point back to this
     * entry; dropping a title from this list deletes it through orphan removal.
     */
    @OneToMany(mappedBy = "lancamentoCooperado", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    private Double valorOperacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_TITULO")
    private GeracaoTitulos geracaoTitulo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_CREDITO")
    private PlanoConta planoContaContabilCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CONTABIL_DEBITO")
    private PlanoConta planoContaContabilDebito;

    public LancamentoEventoCooperado() {
    }
}
