/*
 * Reads and saves the XML record of a CT-e by its idCTe. When none exists, it hands out an unsaved
 * record so the caller can fill it in and save it.
 */
package com.fenrevio.basementorxml.service.impl.xmlcte;

import com.fenrevio.basementorxml.model.XMLCTe;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLCTeImpl extends BaseServiceXML<XMLCTe> implements ServiceXMLCTe {

    public ServiceXMLCTeImpl() {
        super(XMLCTe.class);
    }

    @Override
    public XMLCTe getXmlCTeIdCTe(Long idCTe) {
        XMLCTe x = findBy("idCTe", idCTe);
        if (x == null) {
            x = new XMLCTe();
            x.setIdCTe(idCTe);
        }
        return x;
    }

    @Override
    public XMLCTe saveOrUpdate(XMLCTe xmlCTe) {
        // Returns the managed instance that merge gives back. A new record passed in stays unsaved
        // itself, so later changes belong on the returned object.
        return save(xmlCTe);
    }
}
