package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfeTerceiros;

/**
 * XML of suppliers' NF-e imported as purchase invoices.
 */
public interface ServiceXMLNFeTerceiros {

    /**
     * The XML of the key; a new, unsaved one with the key when none exists yet.
     */
    XMLNfeTerceiros getOrCreateXMLNFeTerceirosChave(String chave);

    XMLNfeTerceiros saveOrUpdate(XMLNfeTerceiros xmlNfeTerceiros);
}
