/*
 * Maps a message-sending setup that joins a BusinessIntelligence report and its preference, a
 * ModeloEmail for the body, a ServidorEmail, a ConfigServicosTerceiros and an Empresa. It also
 * owns two child lists: BI attachments and Pessoa recipients. Every single reference is lazy and
 * uncascaded, so it must point at a row that is already persisted. The two lists are saved and
 * deleted with this row.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ModeloEnvioMensagens implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;
    /**
     * Owned by ModeloEnvioMsgBI.modeloEnvioMensagens, which must be set on each attachment added
     * here; attachments dropped from the list are deleted.
     */
    @OneToMany(mappedBy = "modeloEnvioMensagens", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloEnvioMsgBI> businessIntelligenceAnexos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_PREF")
    private BusinessIntelligencePref businessIntelligencePref;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONFIG_SERVICOS_TERCEIROS")
    private ConfigServicosTerceiros configServicosTerceiros;
    private String descricao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_EMAIL_MENSAGEM")
    private ModeloEmail modeloEmailMensagem;
    private String nomeColunaDesc;
    private String nomeColunaIdentDestinatario;
    /**
     * Same rule as the attachment list: each ModeloEnvioMsgPessoa must point back here, and
     * removing one deletes that link row, not the Pessoa.
     */
    @OneToMany(mappedBy = "modeloEnvioMensagens", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloEnvioMsgPessoa> pessoasEnvio = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVIDOR_EMAIL")
    private ServidorEmail servidorEmail;
    private Double tamanhoMaximoMsg;
    /**
     * Short codes; the entity accepts any value here, including null.
     */
    private Short tipoEnvio;
    private Short status;
}
