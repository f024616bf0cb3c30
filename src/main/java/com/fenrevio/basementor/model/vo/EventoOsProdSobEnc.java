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

/**
 * JPA entity for one event on a SubdivisaoOSProdSobEnc, tied lazily to a FaseProdutiva,
 * TipoEvento, TurnoDeTrabalho, ClassificacaoEvtOsPCP and Empresa, with opening and closing dates
 * and hour fields. It owns five child lists, each mapped by a field on the child and cascading
 * every operation, so saving or deleting the event carries to its collaborators, equipment,
 * technical sheets and cost and item rows.
 */
@Entity
@Getter
@Setter
public class EventoOsProdSobEnc implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double ajusteHorasNaoProdutiva;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_EVENTO")
    private ClassificacaoEvtOsPCP classificacaoEvento;
    /**
     * Each list names a different back field on its child (eventoOsProdSobEnc, eventoOSProd,
     * eventoOsSobEncomenda, evtOsSobEncomenda, eventoOSProdSobEnc); that exact field must point at
     * this event, or the child's foreign key stays empty.
     */
    @OneToMany(mappedBy = "eventoOsProdSobEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ColaboradorEvtOsProdSobEnc> colaboradoresEvtProd = new ArrayList<>();
    private Date dataAbertura;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "eventoOSProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EvtOSSobEncomendaEquip> equipamentos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA")
    private FaseProdutiva faseProdutiva;
    private String fecharSubOS;
    @OneToMany(mappedBy = "eventoOsSobEncomenda", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EventoOsProdSobEncFichaTec> fichasTecnicas = new ArrayList<>();
    /**
     * Nothing here derives horasNaoProdutiva or ajusteHorasNaoProdutiva from the other hour
     * fields; each is stored as set.
     */
    private Double horaEvento;
    private Double horasInformada;
    private Double horasNaoProdutiva;
    @OneToMany(mappedBy = "evtOsSobEncomenda", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemCompCustoEvtEnc> itemCompCustoEvtEnc = new ArrayList<>();
    @OneToMany(mappedBy = "eventoOSProdSobEnc", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEventoOsProdSobEnc> itemEventoOsProdSobEnc = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUBDIVISAO_OS_PROD_SOB_ENC")
    private SubdivisaoOSProdSobEnc subdivisaoOSProdSobEnc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO")
    private TipoEvento tipoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TURNO_DE_TRABALHO")
    private TurnoDeTrabalho turnoDeTrabalho;
    private Date dataCadastro;
    private Short origemEvento;

    /**
     * No-argument constructor JPA uses to build rows read from the database; keep it if other
     * constructors are added.
     */
    public EventoOsProdSobEnc() {
    }
}
