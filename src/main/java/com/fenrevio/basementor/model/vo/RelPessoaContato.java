/*
 * Maps a contact record with a protocol number, subject, dates, status, hour figures and the
 * users, client, priority and versions involved. It owns six child collections: scheduling logs,
 * reopenings, responsible-party moves, reschedules, time estimates and linked sales, so
 * persisting, merging or deleting the record carries through to them. Four of these are inverse
 * sides whose children hold the foreign key. The other two are unidirectional, and the key is
 * written from this side.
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
public class RelPessoaContato implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each RelPessoaContatoLog must have relPessoaContato set, because that field writes the
     * column; removing a log from this list deletes it.
     */
    @OneToMany(mappedBy = "relPessoaContato", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaContatoLog> agendamentos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE_CONT_SISTEMAS")
    private ClienteContSistemas clienteContSistemas;
    private Date dataFinalizacao;
    private Short finalizado;
    /**
     * Cascade ALL includes REMOVE, so deleting this record also deletes its note.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_NOTA_ATENDIMENTO")
    private RelPessoaContatoNota notaAtendimento;
    private Long nrProtocolo;
    @OneToMany(mappedBy = "relPessoaContato", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaContatoReabert> reaberturas = new ArrayList<>();
    @OneToMany(mappedBy = "relPessoaContato", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaContatoResp> responsaveisRelacionamento = new ArrayList<>();
    /**
     * The hour figures are plain Double columns; this class derives none of them from the tempos
     * list.
     */
    private Double tempoOutros;
    private Double tempoParado;
    private Double tempoPrevisto;
    private Double tempoProdutivo;
    private Double tempoTotal;
    /**
     * Unidirectional: RelPessoaContatoTempo has no back reference, so the provider writes
     * ID_REL_PESSOA_CONTATO_TEMPOS in the child table from this list.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_REL_PESSOA_CONTATO_TEMPOS")
    private List<RelPessoaContatoTempo> tempos = new ArrayList<>();
    /**
     * Also unidirectional: the provider sets ID_REL_PESSOA_CONTATO on each RelPessoaContatoVenda
     * row from this list, and orphan removal deletes sales links that are dropped from it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_REL_PESSOA_CONTATO")
    private List<RelPessoaContatoVenda> vendasVinculadas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ARQUIVAMENTO_DOC")
    private ArquivamentoDoc arquivamentoDoc;
    private String assunto;
    private Date dataCadastro;
    private Date dataRelacionamento;
    private String emails;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NODO")
    private Nodo nodo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_ATENDIMENTO")
    private PrioridadeMarketing prioridadeAtendimento;
    private String status;
    private Double tempoDifTotalPrevisto;
    private Double tempoTotalCobranca;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TICKET_ATEND_TOUCH")
    private TicketAtendTouch ticketAtendTouch;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_CLI_CONT_SISTEMAS")
    private UsuarioClienteContSistemas usuarioCliContSistemas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_ATUAL")
    private VersaoMentor versaoAtual;
    private Date dataAtualizacao;
    private Date dataPrevFinalizacao;
    private Date dataPrevFinalizacaoInterna;
    private String descricaoTecnica;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROCEDENC_SOLICITACA_CONTATO")
    private ProcedenciaSolicitacao procedenciaSolicitacaoContato;
    @OneToMany(mappedBy = "relPessoaContato", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaContatoReagendamento> reagendamentos = new ArrayList<>();
    private String solucao;
    /**
     * Persist and merge cascade to the status, but removal does not.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_STATUS_REL_PESSOA_CONTATO")
    private StatusRelPessoaContato statusRelPessoaContato;
    /**
     * The finishing user and the responsible user are separate columns and may point to different
     * users.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_FINALIZACAO")
    private Usuario usuarioFinalizacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_RESPONSAVEL")
    private Usuario usuarioResponsavel;
    /**
     * versaoAtual and versaoSerDisponibilizada are separate VersaoMentor references in different
     * columns.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VERSAO_SER_DISPONIBILIZADA")
    private VersaoMentor versaoSerDisponibilizada;

    /**
     * No-argument constructor JPA uses when loading rows.
     */
    public RelPessoaContato() {
    }
}
