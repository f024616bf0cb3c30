package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfePropria;

public interface ServiceXMLNFePropria {

    XMLNfePropria get(Long longValue);

    XMLNfePropria getXMlNfePropria(Long longValue);

    void saveOrUpdate(XMLNfePropria xMLNfePropria);
}
