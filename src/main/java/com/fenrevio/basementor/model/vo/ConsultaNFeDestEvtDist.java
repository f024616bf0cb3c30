/*
 * Maps a row that pairs a key, an event sequence number, an NSU string and an event type with up
 * to three parents: a document entry, a distribution query and an NSU record. Each parent is
 * loaded lazily on first access.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class ConsultaNFeDestEvtDist implements InterfaceVO {

    /**
     * Null until persist, when the JPA provider draws the value from a database sequence.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DOC")
    private ConsultaNFeDestDocsDist consultaNFeDoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_DIST")
    private ConsultaNFeDestDist consultaNFeDestDist;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONSULTA_N_FE_DEST_NSU")
    private ConsultaNFeDestNSU consultaNFeDestNSU;
    private Integer nrSeqEvento;
    /**
     * Held as text here, while ConsultaNFeDestNSU keeps its nsu as a Long, so comparing the two
     * needs a conversion.
     */
    private String nsu;
    private Long tipoEventoSefaz;

    public ConsultaNFeDestEvtDist() {
    }
}
