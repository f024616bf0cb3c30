/*
 * Stores the content of archived documents through BaseServiceXML, looked up by the archive item
 * identifier. get returns null when nothing is stored. Saves and deletes run in the transaction of
 * the transactionManager bean named on the class.
 */
package com.fenrevio.basementorxml.service.impl.arquivamentodadosdoc;

import com.fenrevio.basementorxml.model.ArquivamentoDadosDoc;
import com.fenrevio.basementorxml.service.BaseServiceXML;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLArquivamentoDadosDoc;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(value = "transactionManager")
public class ServiceXMLArquivamentoDadosDocImpl extends BaseServiceXML<ArquivamentoDadosDoc> implements ServiceXMLArquivamentoDadosDoc {

    public ServiceXMLArquivamentoDadosDocImpl() {
        super(ArquivamentoDadosDoc.class);
    }

    @Override
    public ArquivamentoDadosDoc get(Long idArquivamentoDoc) {
        // When several rows share the item id, the one with the highest identificador is returned.
        // A null id returns null without running a query.
        return findBy("idArquivamentoDoc", idArquivamentoDoc);
    }

    @Override
    public void saveOrUpdate(ArquivamentoDadosDoc arquivamentoDadosDoc) {
        save(arquivamentoDadosDoc);
    }

    @Override
    public void delete(ArquivamentoDadosDoc arquivamentoDadosDoc) {
        remove(arquivamentoDadosDoc);
    }
}
