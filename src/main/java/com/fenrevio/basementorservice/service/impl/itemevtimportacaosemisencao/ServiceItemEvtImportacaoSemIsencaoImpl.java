/*
 * Spring service for ItemEvtImportacaoSemIsencao entities with Long keys; it adds no methods, so
 * all its behaviour comes from ServiceGenericEntityImpl acting on the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemevtimportacaosemisencao;

import com.fenrevio.basementor.model.vo.ItemEvtImportacaoSemIsencao;
import com.fenrevio.basementorservice.dao.impl.DaoItemEvtImportacaoSemIsencaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemEvtImportacaoSemIsencaoImpl extends ServiceGenericEntityImpl<ItemEvtImportacaoSemIsencao, Long, DaoItemEvtImportacaoSemIsencaoImpl> {

    @Autowired
    public ServiceItemEvtImportacaoSemIsencaoImpl(DaoItemEvtImportacaoSemIsencaoImpl dao) {
        // The DAO is handed to the generic base, which holds it for the inherited operations.
        super(dao);
    }

}
