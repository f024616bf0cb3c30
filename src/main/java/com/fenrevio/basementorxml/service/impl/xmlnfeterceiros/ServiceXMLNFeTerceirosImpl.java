package com.fenrevio.basementorxml.service.impl.xmlnfeterceiros;

import com.fenrevio.basementorxml.model.XMLNfeTerceiros;

public class ServiceXMLNFeTerceirosImpl {

    public XMLNfeTerceiros getByChave(String texto) {
        // DRAFT-BODY
        return null;
    }

    public void saveOrUpdate(XMLNfeTerceiros xMLNfeTerceiros) {
        // DRAFT-BODY
    }
}
