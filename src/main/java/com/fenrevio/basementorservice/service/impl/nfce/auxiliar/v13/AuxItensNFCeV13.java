package com.fenrevio.basementorservice.service.impl.nfce.auxiliar.v13;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeV13;

public class AuxItensNFCeV13 {

    public AuxItensNFCeV13() {
    }

    public void setItensNFCe(NFCe nFCe, DTONFCeV13 dTONFCeV13) {
        // DRAFT-BODY
    }
}
