package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNFeCTe;

public interface ServiceXMLNFeCTe {

    XMLNFeCTe getOrCreateXMlNfeCTeChaveNFe(String texto);

    XMLNFeCTe getXMlNfeCTeChaveNFe(String texto);

    XMLNFeCTe saveOrUpdate(XMLNFeCTe xMLNFeCTe);
}
