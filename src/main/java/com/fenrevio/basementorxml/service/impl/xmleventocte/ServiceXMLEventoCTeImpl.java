/*
 * Reads and saves the XML of CT-e events by idEvento. getXMLEventoCTe may return null, while
 * getOrCreateXMLEventoCTe always gives a record, which is new and not yet stored when none exists.
 */
package com.fenrevio.basementorxml.service.impl.xmleventocte;

import com.fenrevio.basementorxml.model.XMLEventoCTe;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLEventoCTeImpl extends BaseServiceXML<XMLEventoCTe> implements ServiceXMLEventoCTe {

    public ServiceXMLEventoCTeImpl() {
        super(XMLEventoCTe.class);
    }

    @Override
    public XMLEventoCTe getXMLEventoCTe(Long idEvento) {
        return findBy("idEvento", idEvento);
    }

    @Override
    public XMLEventoCTe getOrCreateXMLEventoCTe(Long idEvento) {
        XMLEventoCTe x = getXMLEventoCTe(idEvento);
        if (x == null) {
            x = new XMLEventoCTe();
            x.setIdEvento(idEvento);
        }
        return x;
    }

    @Override
    public void saveOrUpdate(XMLEventoCTe xmlEventoCTe) {
        // The managed copy from merge is not returned. A new object passed in keeps its null
        // identificador, and each merge of such an object stores a new row.
        save(xmlEventoCTe);
    }
}
