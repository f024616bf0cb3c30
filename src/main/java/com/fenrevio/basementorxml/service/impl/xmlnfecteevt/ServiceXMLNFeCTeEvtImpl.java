package com.fenrevio.basementorxml.service.impl.xmlnfecteevt;

import com.fenrevio.basementorxml.model.XMLNFeCTeEvt;
import com.fenrevio.basementorxml.service.BaseServiceXML;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * XML of events of third-party documents received through the SEFAZ distribution, by NSU.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFeCTeEvtImpl extends BaseServiceXML<XMLNFeCTeEvt> {

    public ServiceXMLNFeCTeEvtImpl() {
        super(XMLNFeCTeEvt.class);
    }

    /**
     * The event received under the NSU, or null.
     */
    public XMLNFeCTeEvt getByNSU(String nsu) {
        return findBy("nsu", nsu);
    }

    public XMLNFeCTeEvt saveOrUpdate(XMLNFeCTeEvt xmlNFeCTeEvt) {
        return save(xmlNFeCTeEvt);
    }
}
