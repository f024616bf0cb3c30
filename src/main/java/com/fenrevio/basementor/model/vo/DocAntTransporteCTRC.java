/*
 * Stores a prior transport document given by number, series, sub-series and issue date. It is
 * linked lazily to its issuer and to its document type.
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
public class DocAntTransporteCTRC implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataEmissao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMISSOR_DOC_ANT_C_TE")
    private EmissorDocAntCTe emissorDocAntCTe;
    /**
     * The number is a Long while the series and sub-series are strings. Leading zeros survive in
     * those two fields but are lost in the number.
     */
    private Long nrDocumento;
    private String serie;
    private String subSerie;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DOC_ANT_C_TE")
    private TipoDocAntCTe tipoDocAntCTe;

    public DocAntTransporteCTRC() {
    }
}
