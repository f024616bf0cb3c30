/*
 * Maps a stored movement with a valor, a debCred flag and several dates, linked lazily to a
 * ContaValores, an Empresa, a LoteContabil, cheques and other records. Its
 * ContraPartMovimentoBancario children and its IntegracaoMovBancarioMovimento are saved, merged
 * and removed together with it through cascades, while every other link is only referenced and
 * must already be persisted. Lombok generates the accessors, and the public no-argument
 * constructor serves the one JPA requires for loading.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MovimentoBancario implements InterfaceVO {

    /**
     * Filled from a database sequence when the movement is persisted; null on a new instance
     * before that.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_RESULTADO_CONT_FIN")
    private CentroResultadoContFin centroResultadoContFin;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_VALOR")
    private ContaValores contaValor;
    /**
     * The child side owns the link through its movimentoBancario field, so a child added here must
     * also point back to this movement or its foreign key stays unset; a child removed from the
     * list is deleted at flush.
     */
    @OneToMany(mappedBy = "movimentoBancario", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContraPartMovimentoBancario> contraPartMovimentoBancario = new ArrayList<>();
    private Date dataCadastro;
    /** A day without time: the reconciliation matches it to the statement's day by equals. */
    @Temporal(TemporalType.DATE)
    private Date dataCompensacao;
    private Date dataLancamento;
    private Short debCred;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS")
    private GrupoDeBaixaFormas grupoDeBaixaFormas;
    private String historico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO_PADRAO")
    private HistoricoPadrao historicoPadrao;
    /**
     * Cascade ALL on a many-to-one: persisting or merging this movement does the same to the
     * linked integration record, and removing the movement also removes it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_INTEGRACAO_MOV_BANCARIO_MOV")
    private IntegracaoMovBancarioMovimento integracaoMovBancarioMovimento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_CONTABIL")
    private LoteContabil loteContabil;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_LANCAMENTO_BANCARIO")
    private ModeloLancBancario modeloLancamentoBancario;
    private Short movimentoConciliacao;
    private Short naoContabilizarMov;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TRANSFERENCIA_VALOR")
    private TransferenciaContaValor transferenciaValor;
    private Double valor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE")
    private Cheque cheque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CHEQUE_TERCEIROS")
    private ChequeTerceiros chequeTerceiros;
    private Date dataAtualizacao;

    public MovimentoBancario() {
    }
}
