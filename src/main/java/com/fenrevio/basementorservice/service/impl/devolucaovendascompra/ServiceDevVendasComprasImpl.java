/*
 * Gives access to the sales return tied to a group of title settlements by passing the group to
 * the DAO the service is built with.
 */
package com.fenrevio.basementorservice.service.impl.devolucaovendascompra;

import com.fenrevio.basementor.model.vo.DevolucaoVendas;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementorservice.dao.impl.DaoDevVendasComprasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceDevVendasComprasImpl extends ServiceGenericEntityImpl<DevolucaoVendas, Long, DaoDevVendasComprasImpl> {
    public ServiceDevVendasComprasImpl(DaoDevVendasComprasImpl genericDao) {
        super(genericDao);
    }

    /**
     * The group is passed to the DAO unchanged, and what the DAO finds is returned as is.
     */
    public DevolucaoVendas getDevolucaoPorBaixaTitulos(GrupoDeBaixa grupo) {
        return getDao().getDevolucaoPorBaixaTitulos(grupo);
    }
}
