package com.fenrevio.basementorxml.service.impl.xmlmanifestocte;

import com.fenrevio.basementorxml.model.XMLManifestoCte;

public class ServiceXMLManifestoCteImpl {

    public XMLManifestoCte getXMLManifestoCte(Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
