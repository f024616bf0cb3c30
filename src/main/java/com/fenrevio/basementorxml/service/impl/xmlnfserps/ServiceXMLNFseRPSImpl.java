/*
 * Transactional Spring service for XMLNfseRPS records, found by the idRps property through
 * BaseServiceXML. getOrCreateXMLNfseRPS reuses get and, when nothing is stored, returns an unsaved
 * record bound to the RPS id. saveOrUpdate then stores it without returning anything.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfserps;

import com.fenrevio.basementorxml.model.XMLNfseRPS;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFseRPS;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFseRPSImpl extends BaseServiceXML<XMLNfseRPS> implements ServiceXMLNFseRPS {

    public ServiceXMLNFseRPSImpl() {
        super(XMLNfseRPS.class);
    }

    @Override
    public XMLNfseRPS get(Long idRps) {
        return findBy("idRps", idRps);
    }

    @Override
    public XMLNfseRPS getOrCreateXMLNfseRPS(Long idRps) {
        XMLNfseRPS x = get(idRps);
        // The new record is not saved here, and two misses for one id give two separate objects.
        if (x == null) {
            x = new XMLNfseRPS();
            x.setIdRps(idRps);
        }
        return x;
    }

    @Override
    public void saveOrUpdate(XMLNfseRPS xmlNfseRPS) {
        save(xmlNfseRPS);
    }
}
