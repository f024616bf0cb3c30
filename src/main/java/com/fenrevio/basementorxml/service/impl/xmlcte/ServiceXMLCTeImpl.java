package com.fenrevio.basementorxml.service.impl.xmlcte;

import com.fenrevio.basementorxml.model.XMLCTe;

public class ServiceXMLCTeImpl {

    public XMLCTe getXmlCTeIdCTe(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
