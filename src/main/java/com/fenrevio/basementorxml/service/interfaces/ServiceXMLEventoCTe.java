package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLEventoCTe;

public interface ServiceXMLEventoCTe {

    XMLEventoCTe getOrCreateXMLEventoCTe(Object value);

    XMLEventoCTe getXMLEventoCTe(Object value);

    void saveOrUpdate(XMLEventoCTe xMLEventoCTe);
}
