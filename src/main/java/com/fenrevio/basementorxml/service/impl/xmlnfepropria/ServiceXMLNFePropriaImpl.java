/*
 * Transactional Spring service for XMLNfePropria records, found by the idNotaPropria property
 * through BaseServiceXML. Both interface getters end in the same lookup. getOrCreateXMLNfePropria,
 * which is public but outside the interface, builds an unsaved record bound to the note when none
 * is stored. saveOrUpdate discards the result of save.
 */
package com.fenrevio.basementorxml.service.impl.xmlnfepropria;

import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLNFePropriaImpl extends BaseServiceXML<XMLNfePropria> implements ServiceXMLNFePropria {

    public ServiceXMLNFePropriaImpl() {
        super(XMLNfePropria.class);
    }

    @Override
    public XMLNfePropria get(Long idNotaPropria) {
        return findBy("idNotaPropria", idNotaPropria);
    }

    @Override
    public XMLNfePropria getXMlNfePropria(Long idNotaPropria) {
        // Delegates to get, so both names share one lookup and a change to the query belongs only
        // in get.
        return get(idNotaPropria);
    }

    /**
     * The note's XML; a new, unsaved one bound to the note when none exists yet.
     */
    public XMLNfePropria getOrCreateXMLNfePropria(Long idNotaPropria) {
        XMLNfePropria x = get(idNotaPropria);
        // Null means no XML is stored for the note. The new record carries only the id, and this
        // method does not save it.
        if (x == null) {
            x = new XMLNfePropria();
            x.setIdNotaPropria(idNotaPropria);
        }
        return x;
    }

    @Override
    public void saveOrUpdate(XMLNfePropria xmlNfePropria) {
        save(xmlNfePropria);
    }
}
