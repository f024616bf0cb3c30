package com.fenrevio.basementorxml.service.impl.xmlnfecteevt;

import com.fenrevio.basementorxml.model.XMLNFeCTeEvt;

public class ServiceXMLNFeCTeEvtImpl {

    public XMLNFeCTeEvt getByNSU(String texto) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(XMLNFeCTeEvt xMLNFeCTeEvt) {
        // DRAFT-BODY
    }
}
