/*
 * Persisted parameter record for a run of Titulo rows: who they are for (a Pessoa or a
 * GrupoPessoas), amounts, interest and fine rates, the dates and the installment count and
 * spacing, and the accounts, cost centre, payment means and document type they use. It owns the
 * Titulo rows and the LancamentoEventoCooperado rows, and both are deleted with it or when taken
 * off their lists.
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
public class GeracaoTitulos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Flags kept as Short, like antecipado and the gerar fields below, may also be null.
     */
    private Short antecipado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_PESSOA")
    private ClassificacaoClientes classificacaoPessoa;
    private Date dataCadastro;
    private Date dataCompetencia;
    private Date dataEmissao;
    private Date dataEntrada;
    private Date dataLimiteDesconto;
    private Date dataVencimentoInicial;
    /**
     * desconto, jurosEmbutidos, percentualJuros and percentualMulta are plain Doubles; no range is
     * checked here.
     */
    private Double desconto;
    /**
     * An Integer, so it may be null; nothing here checks that it is positive.
     */
    private Integer diasEntreParcelas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_COOPERADO")
    private EventoCooperado eventoCooperado;
    private Short gerarDatasFixas;
    private Short gerarEvtCooperado;
    private Short gerarLancCooperado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_PESSOAS")
    private GrupoPessoas grupoPessoas;
    private String historicoSugerido;
    private Double jurosEmbutidos;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LANC_CONT_ADIC_DOC_FINANC")
    private LancContAdicDocFinanceiro lancContAdicDocFinanc;
    /**
     * Mapped by geracaoTitulo in LancamentoEventoCooperado, a different name from the
     * geracaoTitulos the titulos list uses, so each child type must set its own field to this
     * record.
     */
    @OneToMany(mappedBy = "geracaoTitulo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<LancamentoEventoCooperado> lancamentosEventos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MEIO_PAGAMENTO")
    private MeioPagamento meioPagamento;
    private String nrDocOrigem;
    /**
     * Nothing here checks that it is at least one.
     */
    private Integer nrParcelas;
    private String observacao;
    private Short pagRec;
    private Double percentualJuros;
    private Double percentualMulta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PESSOA")
    private Pessoa pessoa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DOC")
    private TipoDoc tipoDoc;
    /** 0 generates the titles for the one person, any other value for the person group. */
    private Short tipoPesquisa;
    private Short tipoTitulo;
    /**
     * Each Titulo must have geracaoTitulos set to this record to be linked; one taken off the list
     * is deleted.
     */
    @OneToMany(mappedBy = "geracaoTitulos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Titulo> titulos = new ArrayList<>();
    private Double valorTitulo;
    /**
     * These three are Strings, not Short flags like the others.
     */
    private String variarDataCompetencia;
    private String variarDataEmissao;
    private String variarDataEntSai;
}
