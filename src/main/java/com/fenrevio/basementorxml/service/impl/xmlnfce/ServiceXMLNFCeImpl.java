package com.fenrevio.basementorxml.service.impl.xmlnfce;

import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.BaseServiceXML;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * XML of issued NFC-e documents.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFCeImpl extends BaseServiceXML<XMLNFCe> {

    public ServiceXMLNFCeImpl() {
        super(XMLNFCe.class);
    }

    /**
     * The NFC-e's XML, or null.
     */
    public XMLNFCe getXMLNFCe(Long idNFCe) {
        return findBy("idNFCe", idNFCe);
    }

    /**
     * The NFC-e's XML; a new, unsaved one bound to the NFC-e when none exists yet.
     */
    public XMLNFCe getOrCreateXMLNFCe(Long idNFCe) {
        XMLNFCe x = getXMLNFCe(idNFCe);
        if (x == null) {
            x = new XMLNFCe();
            x.setIdNFCe(idNFCe);
        }
        return x;
    }

    public void saveOrUpdate(XMLNFCe xmlNFCe) {
        save(xmlNFCe);
    }
}
