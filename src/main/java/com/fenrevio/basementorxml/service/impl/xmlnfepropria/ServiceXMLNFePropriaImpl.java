package com.fenrevio.basementorxml.service.impl.xmlnfepropria;

import com.fenrevio.basementorxml.model.XMLNfePropria;

public class ServiceXMLNFePropriaImpl {

    public XMLNfePropria getOrCreateXMLNfePropria(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public XMLNfePropria getXMlNfePropria(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(XMLNfePropria xMLNfePropria) {
        // DRAFT-BODY
    }
}
