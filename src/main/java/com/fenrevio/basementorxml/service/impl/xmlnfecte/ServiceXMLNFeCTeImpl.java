package com.fenrevio.basementorxml.service.impl.xmlnfecte;

import com.fenrevio.basementorxml.model.XMLNFeCTe;

public class ServiceXMLNFeCTeImpl {

    public XMLNFeCTe getXMlNfeCTeChaveNFe(String texto) {
        // DRAFT-BODY
        return null;
    }
}
