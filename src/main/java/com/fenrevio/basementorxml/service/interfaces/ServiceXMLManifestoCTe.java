package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLManifestoCte;

public interface ServiceXMLManifestoCTe {

    XMLManifestoCte getXMLManifestoCte(Object value);
}
