package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLEventoCTe;

/**
 * XML of CT-e events.
 */
public interface ServiceXMLEventoCTe {

    /**
     * The event's XML, or null.
     */
    XMLEventoCTe getXMLEventoCTe(Long idEvento);

    /**
     * The event's XML; a new, unsaved one bound to the event when none exists yet.
     */
    XMLEventoCTe getOrCreateXMLEventoCTe(Long idEvento);

    void saveOrUpdate(XMLEventoCTe xmlEventoCTe);
}
