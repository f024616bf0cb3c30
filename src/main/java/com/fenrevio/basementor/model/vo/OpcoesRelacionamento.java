/*
 * Maps the OpcoesRelacionamento settings row: copy addresses and send settings, five ModeloEmail
 * templates, two ServidorEmail servers, a company and free-form OpcoesRelacionamentoOp entries.
 * The entries use a unidirectional one-to-many, so this entity owns their foreign key and cascades
 * every operation to them.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OpcoesRelacionamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String emailAltRel;
    private String emailCopiaFaturamento;
    private String emailCopiaRel;
    /**
     * Send settings mix String and Short columns; this class stores their values without reading
     * or checking them.
     */
    private String enviarCopiaFaturamento;
    private String enviarCopiaRel;
    private String enviarEmailAgend;
    private Short enviarEmailAltRel;
    private String enviarEmailCRMUsuarios;
    private String enviarEmailCad;
    private Short enviarEmailPara;
    private String enviarEmailSol;
    /**
     * Mapped as a large object, so its length is not bounded by an ordinary string column.
     */
    @Lob
    private String enviarXMLNFeTransportadora;
    /**
     * Five ModeloEmail links share a target type, but each uses its own column and is set on its
     * own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_AGENDAMENTO_REL")
    private ModeloEmail modeloAgendamentoRel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ALTERACAO_REL")
    private ModeloEmail modeloAlteracaoRel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_CADASTRO_REL")
    private ModeloEmail modeloCadastroRel;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ENVIO_BOLETO")
    private ModeloEmail modeloEnvioBoleto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_SOLUCAO_REL")
    private ModeloEmail modeloSolucaoRel;
    /**
     * No mappedBy: the provider writes the ID_OPC_RELACION_OPC_RELACION_OP column in the child
     * table from this list when flushing. Dropping an entry from the list deletes it.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_OPC_RELACION_OPC_RELACION_OP")
    private List<OpcoesRelacionamentoOp> opcoesRelacionamentoOp = new ArrayList<>();
    /**
     * Two ServidorEmail links, one for marketing and one for boleto sending, each in its own
     * column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL_MARKETING")
    private ServidorEmail servidorEmailMarketing;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_ENVIO_BOLETO")
    private ServidorEmail servidorEnvioBoleto;
    private Date dataCadastro;
    /**
     * Lazy company link with no uniqueness declared.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    /**
     * No-argument constructor required by JPA.
     */
    public OpcoesRelacionamento() {
    }
}
