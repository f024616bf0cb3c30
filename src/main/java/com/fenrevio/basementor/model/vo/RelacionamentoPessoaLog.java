/*
 * A JPA entity that records one logged event for a RelacionamentoPessoa, with dates, a finished
 * flag, time spent and lazy references to users, a collaborator, a production-phase equipment row
 * and production events. Each reference is an owning many-to-one, so its foreign-key column is
 * written from the field on this side.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RelacionamentoPessoaLog implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataAgendamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FASE_PRODUTIVA_EQUIP")
    private FaseProdutivaEquip faseProdutivaEquip;
    private Short finalizado;
    private String observacao;
    /**
     * usuario and usuarioAgendamento point at the same Usuario type through separate columns
     * (ID_USUARIO, ID_USUARIO_AGENDAMENTO), so each one must be set on its own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO")
    private Usuario usuario;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_USUARIO_AGENDAMENTO")
    private Usuario usuarioAgendamento;
    private Date dataInclusao;
    private Date dataInicial;
    /**
     * Both event fields have the type EventoOsProdSobEnc but map to different columns,
     * ID_EVENTO_OS_PROD and ID_EVENTO_OS_PROD_SOB_ENC, and setting one leaves the other unchanged.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_PROD")
    private EventoOsProdSobEnc eventoOSProd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EVENTO_OS_PROD_SOB_ENC")
    private EventoOsProdSobEnc eventoOsProdSobEnc;
    /**
     * The parent link is owned here, so a log is saved against a RelacionamentoPessoa only when
     * this field is set.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RELACIONAMENTO_PESSOA")
    private RelacionamentoPessoa relacionamentoPessoa;
    private Double tempoDispendiado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;

    public RelacionamentoPessoaLog() {
    }
}
