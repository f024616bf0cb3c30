/*
 * Spring service that reads and writes XMLManifestoCte records through BaseServiceXML, inside
 * transactions run by the Spring bean named transactionManager. The constructor hands the entity
 * class to the base, so lookups and saves target that type.
 */
package com.fenrevio.basementorxml.service.impl.xmlmanifestocte;

import com.fenrevio.basementorxml.model.XMLManifestoCte;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLManifestoCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLManifestoCteImpl extends BaseServiceXML<XMLManifestoCte> implements ServiceXMLManifestoCTe {

    public ServiceXMLManifestoCteImpl() {
        super(XMLManifestoCte.class);
    }

    @Override
    public XMLManifestoCte getXMLManifestoCte(Long idManifesto) {
        // Looks up by the idManifesto property, and there is no create-on-miss variant, so on a
        // miss the caller must build the record itself.
        return findBy("idManifesto", idManifesto);
    }

    @Override
    public XMLManifestoCte saveOrUpdate(XMLManifestoCte xmlManifestoCte) {
        return save(xmlManifestoCte);
    }
}
