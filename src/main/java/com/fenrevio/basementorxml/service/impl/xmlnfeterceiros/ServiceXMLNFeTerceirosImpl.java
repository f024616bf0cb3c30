/*
 * Transactional Spring service for XMLNfeTerceiros records keyed by the chaveNFe access key, built
 * on BaseServiceXML. getByChave, which is public but not in the interface, does the lookup.
 * getOrCreateXMLNFeTerceirosChave builds on that lookup, and saveOrUpdate stores the record and
 * returns the result of save.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfeterceiros;

import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeTerceiros;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFeTerceirosImpl extends BaseServiceXML<XMLNfeTerceiros> implements ServiceXMLNFeTerceiros {

    public ServiceXMLNFeTerceirosImpl() {
        super(XMLNfeTerceiros.class);
    }

    /**
     * The XML stored under the access key, or null.
     */
    public XMLNfeTerceiros getByChave(String chave) {
        // Uses the same property name as the NFeCTe service, but runs against the XMLNfeTerceiros
        // entity set in the constructor.
        return findBy("chaveNFe", chave);
    }

    @Override
    public XMLNfeTerceiros getOrCreateXMLNFeTerceirosChave(String chave) {
        XMLNfeTerceiros x = getByChave(chave);
        // On a miss, the new record carries only the key and is not saved here.
        if (x == null) {
            x = new XMLNfeTerceiros();
            x.setChaveNFe(chave);
        }
        return x;
    }

    @Override
    public XMLNfeTerceiros saveOrUpdate(XMLNfeTerceiros xmlNfeTerceiros) {
        return save(xmlNfeTerceiros);
    }
}
