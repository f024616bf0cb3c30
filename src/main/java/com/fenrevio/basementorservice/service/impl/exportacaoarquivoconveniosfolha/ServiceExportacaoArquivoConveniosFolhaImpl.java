/*
 * Spring service for ExportacaoArquivoConveniosFolha entities keyed by Long; it adds nothing to
 * the generic entity service beyond binding it to its DAO.
 */
package com.fenrevio.basementorservice.service.impl.exportacaoarquivoconveniosfolha;

import com.fenrevio.basementor.model.vo.ExportacaoArquivoConveniosFolha;
import com.fenrevio.basementorservice.dao.impl.DaoExportacaoArquivoConveniosFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceExportacaoArquivoConveniosFolhaImpl extends ServiceGenericEntityImpl<ExportacaoArquivoConveniosFolha, Long, DaoExportacaoArquivoConveniosFolhaImpl> {

    /**
     * Passes the injected DAO to the generic base constructor.
     */
    @Autowired
    public ServiceExportacaoArquivoConveniosFolhaImpl(DaoExportacaoArquivoConveniosFolhaImpl dao) {
        super(dao);
    }
}
