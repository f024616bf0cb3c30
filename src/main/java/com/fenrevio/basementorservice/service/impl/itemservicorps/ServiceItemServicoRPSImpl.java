/*
 * Service for ItemServicoRPS entities that, beyond the inherited generic operations, looks one up
 * by codigoSincronizacao.
 */
package com.fenrevio.basementorservice.service.impl.itemservicorps;

import com.fenrevio.basementor.model.vo.ItemServicoRPS;
import com.fenrevio.basementorservice.dao.impl.DaoItemServicoRPSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceItemServicoRPSImpl extends ServiceGenericEntityImpl<ItemServicoRPS, Long, DaoItemServicoRPSImpl> {

    @Autowired
    public ServiceItemServicoRPSImpl(DaoItemServicoRPSImpl dao) {
        super(dao);
    }


    /**
     * Passes the code unchanged to the DAO from getGenericDao(), so null or blank codes are
     * handled there.
     */
    public ItemServicoRPS findByCodigoSincronizacao(String codigo) {
        return getGenericDao().findByCodigoSincronizacao(codigo);
    }
}
