/*
 * Maps one production-line event row that links to classificacaoEvento, faseProdutiva,
 * turnoDeTrabalho, tipoEvento, requisicao, subdivisaoOSProd, itemEmbalagemProdOS and empresa, and
 * adds timestamps and hour values. It owns three child lists (collaborators, equipment,
 * pre-events), and saving, merging or deleting the event carries those operations to their rows.
 * Two of its to-one links, comunicadoProducao and preEventoOsLinhaProducaoGerado, also cascade
 * every operation. Every to-one link loads lazily, so reading one after the persistence context
 * closes cannot load it.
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
public class EventoOsProducaoLinhaProd implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_EVENTO")
    private ClassificacaoEvtOsPCP classificacaoEvento;
    /**
     * Inverse side: the foreign key sits on ColabEvtOsProdLinhaProd.eventoOsProducao, so a
     * collaborator added here gets its key written only if that field also points to this event;
     * removing it from the list deletes its row on flush.
     */
    @OneToMany(mappedBy = "eventoOsProducao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ColabEvtOsProdLinhaProd> colaboradoresEvtProd = new ArrayList<>();
    /**
     * Unlike most to-one links here, this one cascades ALL: persisting or merging the event does
     * the same to its ComunicadoProducao, and removing the event removes that row as well.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_COMUNICADO_PRODUCAO")
    private ComunicadoProducao comunicadoProducao;
    private Date dataAbertura;
    private Date dataFechamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @OneToMany(mappedBy = "eventoOsLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EventoOsProdLinProdEquip> equipamentos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA")
    private FaseProdutiva faseProdutiva;
    private Double horaEvento;
    /**
     * Mapped by eventoOSProducaoLinProd on the child, a different field name from the other two
     * lists, so renaming either side breaks the mapping.
     */
    @OneToMany(mappedBy = "eventoOSProducaoLinProd", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreEventoOsLinhaProducao> preEventos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SUBDIVISAO_OS_PROD")
    private SubdivisaoOSProdLinhaProd subdivisaoOSProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO")
    private TipoEvento tipoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TURNO_DE_TRABALHO")
    private TurnoDeTrabalho turnoDeTrabalho;
    private Date dataCadastro;
    private Double horaEventoRoteiro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_EMBALAGEM_PROD_OS")
    private ItemEmbalagemProducaoOS itemEmbalagemProdOS;
    private Short origemEvento;
    /**
     * Separate from the preEventos list: its own foreign key ID_PRE_EVEN_OS_LINHA_PROD_GERAD, with
     * cascade ALL, so a pre-event set here is persisted with the event even if it is not in that
     * list.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PRE_EVEN_OS_LINHA_PROD_GERAD")
    private PreEventoOsLinhaProducao preEventoOsLinhaProducaoGerado;
    private Short tipoApontEvento;
    private String codigoSincronizacao;

    /**
     * Public no-argument constructor, which JPA needs to build the entity when loading rows; the
     * three lists start empty from their initializers, not null.
     */
    public EventoOsProducaoLinhaProd() {
    }
}
