package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfseRPS;

/**
 * XML of the NFS-e returned for transmitted RPS.
 */
public interface ServiceXMLNFseRPS {

    /**
     * The RPS's NFS-e XML, or null.
     */
    XMLNfseRPS get(Long idRps);

    /**
     * The RPS's NFS-e XML; a new, unsaved one bound to the RPS when none exists yet.
     */
    XMLNfseRPS getOrCreateXMLNfseRPS(Long idRps);

    void saveOrUpdate(XMLNfseRPS xmlNfseRPS);
}
