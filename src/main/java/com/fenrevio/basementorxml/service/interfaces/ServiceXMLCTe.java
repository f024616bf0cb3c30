package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLCTe;

public interface ServiceXMLCTe {

    XMLCTe getXmlCTeIdCTe(Object value);

    XMLCTe saveOrUpdate(XMLCTe xMLCTe);
}
