package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfePropria;

/**
 * XML of issued NF-e documents.
 */
public interface ServiceXMLNFePropria {

    /**
     * The note's XML, or null.
     */
    XMLNfePropria get(Long idNotaPropria);

    /**
     * The note's XML, or null (same as get).
     */
    XMLNfePropria getXMlNfePropria(Long idNotaPropria);

    void saveOrUpdate(XMLNfePropria xmlNfePropria);
}
