/*
 * Transactional Spring service storing XMLNFeCTe records keyed by the chaveNFe access key, built
 * on BaseServiceXML for lookup and save. getOrCreate returns an unsaved record when the key is
 * new, so nothing is stored until saveOrUpdate runs with it and returns what save gives back.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfecte;

import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFeCTeImpl extends BaseServiceXML<XMLNFeCTe> implements ServiceXMLNFeCTe {

    public ServiceXMLNFeCTeImpl() {
        super(XMLNFeCTe.class);
    }

    @Override
    public XMLNFeCTe getXMlNfeCTeChaveNFe(String chave) {
        return findBy("chaveNFe", chave);
    }

    @Override
    public XMLNFeCTe getOrCreateXMlNfeCTeChaveNFe(String chave) {
        XMLNFeCTe x = getXMlNfeCTeChaveNFe(chave);
        // A null lookup is read as no record for the key yet, and only the key is set on the new
        // object. Two calls for the same new key each return a separate unsaved object.
        if (x == null) {
            x = new XMLNFeCTe();
            x.setChaveNFe(chave);
        }
        return x;
    }

    @Override
    public XMLNFeCTe saveOrUpdate(XMLNFeCTe xmlNFeCTe) {
        return save(xmlNFeCTe);
    }
}
