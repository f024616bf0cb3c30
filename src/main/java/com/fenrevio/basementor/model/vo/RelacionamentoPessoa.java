/*
 * Maps a person relationship: subject, protocol number, dates for the contact, scheduling,
 * expected and actual solution, email flags, and the person, company, sector, users, priority,
 * origin and checklist involved. It owns eight child collections, all inverse sides with cascade
 * ALL and orphan removal, so saving the relationship saves new children and deleting it deletes
 * them. Each child writes the foreign key through its own relacionamentoPessoa field.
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
public class RelacionamentoPessoa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Adding a child here without setting its relacionamentoPessoa leaves the parent column empty;
     * removing a child from the list deletes its row.
     */
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelacionamentoPessoaLog> agendamentos = new ArrayList<>();
    private String assunto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_MARKETING")
    private ClassificacaoMarketing classificacaoMarketing;
    private Date dataPrevistaSol;
    private Date dataRelacionamento;
    private Date dataSolucao;
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EmailEnviadoRelPessoa> emailsEnviados = new ArrayList<>();
    /**
     * Plain text stored beside the emailsEnviados rows; the two are kept independently.
     */
    private String emailsEnviadosPara;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Three Short flags for the scheduling, registration and solution emails; this class sets none
     * of them.
     */
    private Short enviadoEmailAgendamento;
    private Short enviadoEmailCadastro;
    private Short enviadoEmailSolucao;
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemInfAdicionalItemRelPes> itensInfAdicional = new ArrayList<>();
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaItemNotaPropria> itensNotaPropria = new ArrayList<>();
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelPessoaItemNotaTerceiros> itensNotaTerceiros = new ArrayList<>();
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelacionamentoPessoaItem> itensTarefasRel = new ArrayList<>();
    /**
     * Held as a Long, separate from the generated identificador.
     */
    private Long nrProtocolo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PessoasInteressadasRelPessoa> pessoasInteressadas = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PRIORIDADE_MARKETING")
    private PrioridadeMarketing prioridadeMarketing;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PROCEDENCIA_SOLICITACAO")
    private ProcedenciaSolicitacao procedenciaSolicitacao;
    @OneToMany(mappedBy = "relacionamentoPessoa", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelacionamentoPessoaProduto> produtos = new ArrayList<>();
    /**
     * Typed SetorUsuario, the same sector type that RelPessoaContatoResp references.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SETOR")
    private SetorUsuario setor;
    private String solucao;
    /**
     * solucionado and dataSolucao are separate columns, and this class does not set one from the
     * other.
     */
    private Short solucionado;
    /**
     * usuario, usuarioSolucao and usuarioAgendamento each use their own column, so they may name
     * different users.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_SOLUCAO")
    private Usuario usuarioSolucao;
    private Short agendamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHECK_LIST")
    private CheckList checkList;
    private Date dataAgendamento;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMAIL_CONTATO")
    private EmailPessoa emailContato;
    private String origemRel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_AGENDAMENTO")
    private Usuario usuarioAgendamento;

    /**
     * No-argument constructor JPA uses when loading rows.
     */
    public RelacionamentoPessoa() {
    }
}
