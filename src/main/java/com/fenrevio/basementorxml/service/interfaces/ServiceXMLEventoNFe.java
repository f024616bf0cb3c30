package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLEventoNFe;

/**
 * XML of NF-e events.
 */
public interface ServiceXMLEventoNFe {

    /**
     * The event's XML, or null.
     */
    XMLEventoNFe get(Long idEvento);

    /**
     * The event's XML; a new, unsaved one bound to the event when none exists yet.
     */
    XMLEventoNFe getOrCreateXMLEventoNFe(Long idEvento);

    void saveOrUpdate(XMLEventoNFe xmlEventoNFe);
}
