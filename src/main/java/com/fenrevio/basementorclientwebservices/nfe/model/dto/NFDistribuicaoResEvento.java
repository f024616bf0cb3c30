package com.fenrevio.basementorclientwebservices.nfe.model.dto;

import lombok.Getter;
import lombok.Setter;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Summary of an event (resEvento) delivered by the DF-e distribution; read with the library's
 * persister, non-strict, so the fields not listed here are skipped.
 */
@Getter
@Setter
@Root(name = "resEvento", strict = false)
public class NFDistribuicaoResEvento {

    @Element(name = "chNFe", required = false)
    private String chNFe;
    @Element(name = "tpEvento", required = false)
    private String tpEvento;
    @Element(name = "nSeqEvento", required = false)
    private Integer nSeqEvento;

    public Integer getnSeqEvento() {
        return nSeqEvento;
    }
}
