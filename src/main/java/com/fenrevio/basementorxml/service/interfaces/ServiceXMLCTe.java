package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLCTe;

/**
 * XML of issued CT-e documents.
 */
public interface ServiceXMLCTe {

    /**
     * The XML record of the CT-e; a new, unsaved one bound to the CT-e when none exists yet.
     */
    XMLCTe getXmlCTeIdCTe(Long idCTe);

    XMLCTe saveOrUpdate(XMLCTe xmlCTe);
}
