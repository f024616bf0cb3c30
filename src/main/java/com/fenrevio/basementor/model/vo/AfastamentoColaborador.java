/*
 * Persists an employee leave with its dates, SEFIP code and eSocial reason, and owns its averages
 * and eSocial pre-events, which are saved and deleted with it. The Lombok getter for
 * preEventosEsocial fulfils InterfaceVOEsocial, so generic eSocial code can read this leave's
 * pre-events.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
public class AfastamentoColaborador implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_AFASTAMENTO_SEFIP")
    private AfastamentoSefip afastamentoSefip;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataAfastamento;
    private Date dataInicio;
    private Date dataRetorno;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_MOTIVO_AFASTAMENTO")
    private EsocMotivoAfastamento esocMotivoAfastamento;
    /**
     * Both child lists are inverse sides keyed by afastamentoColaborador. A child added here is
     * linked in the database only once its own back-reference is set, and a child removed from a
     * list is deleted.
     */
    @OneToMany(mappedBy = "afastamentoColaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<AfastamentoColaboradorMedia> mediaAfastamento = new ArrayList<>();
    @OneToMany(mappedBy = "afastamentoColaborador", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();
    private Date dataAtualizacao;
    private Date dataCadastro;
}
