package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfeTerceiros;

public interface ServiceXMLNFeTerceiros {

    XMLNfeTerceiros getOrCreateXMLNFeTerceirosChave(String texto);

    XMLNfeTerceiros saveOrUpdate(XMLNfeTerceiros xMLNfeTerceiros);
}
