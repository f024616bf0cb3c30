/*
 * Reads and saves the XML of NF-e events by idEvento. get may return null, while
 * getOrCreateXMLEventoNFe builds an unsaved record with the id set, stored only when it is passed
 * to saveOrUpdate.
 */
package com.fenrevio.basementorxml.service.impl.xmleventonfe;

import com.fenrevio.basementorxml.model.XMLEventoNFe;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLEventoNFeImpl extends BaseServiceXML<XMLEventoNFe> implements ServiceXMLEventoNFe {

    public ServiceXMLEventoNFeImpl() {
        super(XMLEventoNFe.class);
    }

    @Override
    public XMLEventoNFe get(Long idEvento) {
        return findBy("idEvento", idEvento);
    }

    @Override
    public XMLEventoNFe getOrCreateXMLEventoNFe(Long idEvento) {
        // A null idEvento finds nothing, so the result is a new record whose idEvento is also
        // null.
        XMLEventoNFe x = get(idEvento);
        if (x == null) {
            x = new XMLEventoNFe();
            x.setIdEvento(idEvento);
        }
        return x;
    }

    @Override
    public void saveOrUpdate(XMLEventoNFe xmlEventoNFe) {
        save(xmlEventoNFe);
    }
}
