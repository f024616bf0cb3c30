/*
 * Spring service for ItemEvtFornecimentoNaoRealizado entities with Long keys; it declares no
 * methods of its own, so its operations come from ServiceGenericEntityImpl working through the
 * injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.itemevtfornecimentonaorealizado;

import com.fenrevio.basementor.model.vo.ItemEvtFornecimentoNaoRealizado;
import com.fenrevio.basementorservice.dao.impl.DaoItemEvtFornecimentoNaoRealizadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemEvtFornecimentoNaoRealizadoImpl extends ServiceGenericEntityImpl<ItemEvtFornecimentoNaoRealizado, Long, DaoItemEvtFornecimentoNaoRealizadoImpl>{

    @Autowired
    public ServiceItemEvtFornecimentoNaoRealizadoImpl(DaoItemEvtFornecimentoNaoRealizadoImpl genericDao) {
        // The base class keeps this DAO, and subclasses reach it through getGenericDao.
        super(genericDao);
    }

}
