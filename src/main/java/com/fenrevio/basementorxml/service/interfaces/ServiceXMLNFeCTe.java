package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNFeCTe;

/**
 * XML of third-party documents received through the SEFAZ distribution, by access key.
 */
public interface ServiceXMLNFeCTe {

    /**
     * The document's XML, or null.
     */
    XMLNFeCTe getXMlNfeCTeChaveNFe(String chave);

    /**
     * The document's XML; a new, unsaved one with the key when none exists yet.
     */
    XMLNFeCTe getOrCreateXMlNfeCTeChaveNFe(String chave);

    XMLNFeCTe saveOrUpdate(XMLNFeCTe xmlNFeCTe);
}
