package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLManifestoCte;

/**
 * XML of issued MDF-e documents.
 */
public interface ServiceXMLManifestoCTe {

    /**
     * The manifest's XML, or null.
     */
    XMLManifestoCte getXMLManifestoCte(Long idManifesto);

    XMLManifestoCte saveOrUpdate(XMLManifestoCte xmlManifestoCte);
}
