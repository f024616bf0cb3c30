/*
 * Maps a recipient manifestation event for an NF-e key, tied to a company, a
 * ConsultaNFeDestDocsDist result and a TipoEventoManifestoNFe. It stores justification, motivo,
 * status, dates, lot identifier and protocol.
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
public class EvtNFeManifestoDest implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    /**
     * Lazy link to the ConsultaNFeDestDocsDist row through ID_CONSULTA_N_FE_DEST_DOC_DIST; no
     * cascade, so that row must be saved first.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_DOC_DIST")
    private ConsultaNFeDestDocsDist consultaNFeDestDocDist;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private String justificativaEvento;
    private String motivo;
    private Short status;
    /**
     * Event type is a separate entity referenced by foreign key, not a numeric code as in several
     * sibling events.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EVENTO")
    private TipoEventoManifestoNFe tipoEvento;
    private Date dataCadastro;
    private Date dataEvento;
    private String loteEventosNFe;
    private String nrProtocolo;

    public EvtNFeManifestoDest() {
    }
}
