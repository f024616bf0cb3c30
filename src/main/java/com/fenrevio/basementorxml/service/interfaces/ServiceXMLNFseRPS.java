package com.fenrevio.basementorxml.service.interfaces;

import com.fenrevio.basementorxml.model.XMLNfseRPS;

public interface ServiceXMLNFseRPS {

    XMLNfseRPS get(String texto);

    XMLNfseRPS getOrCreateXMLNfseRPS(String texto);

    void saveOrUpdate(XMLNfseRPS xMLNfseRPS);

    XMLNfseRPS get(Long longValue);

    XMLNfseRPS getOrCreateXMLNfseRPS(Long longValue);
}
