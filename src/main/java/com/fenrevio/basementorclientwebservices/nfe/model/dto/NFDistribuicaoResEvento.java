package com.fenrevio.basementorclientwebservices.nfe.model.dto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFDistribuicaoResEvento {

    private String chNFe;
    private String tpEvento;

    public Integer getnSeqEvento() {
        // DRAFT-BODY
        return null;
    }
}
