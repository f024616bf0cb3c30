package com.fenrevio.basementorxml.service.impl.xmlnfce;

import com.fenrevio.basementorxml.model.XMLNFCe;

public class ServiceXMLNFCeImpl {

    public XMLNFCe getOrCreateXMLNFCe(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public XMLNFCe getXMLNFCe(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(XMLNFCe xMLNFCe) {
        // DRAFT-BODY
    }
}
