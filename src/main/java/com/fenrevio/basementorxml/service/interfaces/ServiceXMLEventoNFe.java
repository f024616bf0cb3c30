package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLEventoNFe;

public interface ServiceXMLEventoNFe {

    XMLEventoNFe get(Object value);

    XMLEventoNFe getOrCreateXMLEventoNFe(Object value);

    void saveOrUpdate(XMLEventoNFe xMLEventoNFe);
}
