/*
 * Maps one report attachment of a ModeloEnvioMensagens. It records which BusinessIntelligence and
 * preference to run and the BusinessIntelligenceFormGer format to generate. It also holds the
 * nomeArquivo and anexarArquivo text and the back-reference to its sending setup.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloEnvioMsgBI implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @Lob
    private String anexarArquivo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE")
    private BusinessIntelligence businessIntelligence;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BUSINESS_INTELLIGENCE_PREF")
    private BusinessIntelligencePref businessIntelligencePref;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORMATO_GER_ARQUIVO")
    private BusinessIntelligenceFormGer formatoGerArquivo;
    @Lob
    private String nomeArquivo;
    /**
     * Owning side of ModeloEnvioMensagens.businessIntelligenceAnexos; it writes
     * ID_MODELO_ENVIO_MENSAGENS.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_ENVIO_MENSAGENS")
    private ModeloEnvioMensagens modeloEnvioMensagens;

    public ModeloEnvioMsgBI() {
    }
}
