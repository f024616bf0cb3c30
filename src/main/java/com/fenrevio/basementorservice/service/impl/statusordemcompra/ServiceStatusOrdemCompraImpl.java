/*
 * Spring service for StatusOrdemCompra entities, keyed by Long and built on the generic entity
 * service. Its one extra lookup passes a Short status code to DaoStatusOrdemCompraImpl and returns
 * that list unchanged.
 */
package com.fenrevio.basementorservice.service.impl.statusordemcompra;

import com.fenrevio.basementor.model.vo.StatusOrdemCompra;
import com.fenrevio.basementorservice.dao.impl.DaoStatusOrdemCompraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceStatusOrdemCompra;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusOrdemCompraImpl extends ServiceGenericEntityImpl<StatusOrdemCompra, Long, DaoStatusOrdemCompraImpl> implements ServiceStatusOrdemCompra {

    @Autowired
    public ServiceStatusOrdemCompraImpl(DaoStatusOrdemCompraImpl genericDao) {
        super(genericDao);
    }

    /**
     * Implements the ServiceStatusOrdemCompra contract and does no filtering or null checking of
     * its own.
     */
    @Override
    public List<StatusOrdemCompra> findStatusOCPorStatus(Short status) {
        return getGenericDao().findStatusOCPorStatus(status);
    }

}
