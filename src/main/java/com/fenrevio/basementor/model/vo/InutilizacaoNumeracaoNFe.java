/*
 * Records one number-range inutilização request for a company and a ModeloDocFiscal. It keeps the
 * range, series and justification, the sent and returned contents, the protocol and status, and
 * optional links to an NFCe or a NotaFiscalPropria.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class InutilizacaoNumeracaoNFe implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Stored as given; this class does not build or check it.
     */
    private String chaveID;
    @Lob
    private String conteudoEnviado;
    @Lob
    private String conteudoInutilizacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * A Short flag, while naoEnviarNotaSefaz below is a Double, so each must be read with its own
     * type.
     */
    private Short enviado;
    private String justificativa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODELO_DOC_FISCAL")
    private ModeloDocFiscal modeloDocFiscal;
    private String motivo;
    private Double naoEnviarNotaSefaz;
    private String numProtocolo;
    /**
     * Range bounds are boxed Integers that may be null; nothing here checks that numeroInicial is
     * not above numeroFinal.
     */
    private Integer numeroFinal;
    private Integer numeroInicial;
    private String periodo;
    private String serialForSinc;
    private String serie;
    private String status;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EMISSAO_N_FE")
    private TipoEmissaoNFe tipoEmissaoNFe;
    /**
     * This association and notaFiscalPropria are both optional, lazy and without cascade, so
     * deleting this record leaves them in place.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE")
    private NFCe nfce;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    /**
     * No-arg constructor that JPA uses to create instances; every field starts null.
     */
    public InutilizacaoNumeracaoNFe() {
    }
}
