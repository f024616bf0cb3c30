package com.fenrevio.basementorxml.service.impl.xmlnfserps;

import com.fenrevio.basementorxml.model.XMLNfseRPS;

public class ServiceXMLNFseRPSImpl {

    public XMLNfseRPS getOrCreateXMLNfseRPS(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
