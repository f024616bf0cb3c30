/*
 * Spring service for StatusFisicoImportacao entities with no methods of its own. The
 * constructor-injected DAO is passed to the generic entity service, which supplies every operation
 * keyed by Long ids.
 */
package com.fenrevio.basementorservice.service.impl.statusfisicoimportacao;

import com.fenrevio.basementor.model.vo.StatusFisicoImportacao;
import com.fenrevio.basementorservice.dao.impl.DaoStatusFisicoImportacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusFisicoImportacaoImpl extends ServiceGenericEntityImpl<StatusFisicoImportacao, java.lang.Long, DaoStatusFisicoImportacaoImpl> {

    @Autowired
    public ServiceStatusFisicoImportacaoImpl(DaoStatusFisicoImportacaoImpl dao) {
        super(dao);
    }

}
