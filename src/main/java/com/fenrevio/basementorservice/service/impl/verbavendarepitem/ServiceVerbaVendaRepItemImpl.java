/*
 * Spring service for VerbaVendaRepItem that inherits the generic entity operations and passes both
 * pesquisarVerbasVendaRepGeral queries unchanged to the injected DaoVerbaVendaRepItem.
 */
package com.fenrevio.basementorservice.service.impl.verbavendarepitem;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.VerbaVendaRepItem;
import com.fenrevio.basementorservice.dao.interfaces.DaoVerbaVendaRepItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceVerbaVendaRepItem;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVerbaVendaRepItemImpl extends ServiceGenericEntityImpl<VerbaVendaRepItem, Long, DaoVerbaVendaRepItem> implements ServiceVerbaVendaRepItem {

    /**
     * Spring injects the DAO here, and it goes straight to the generic base class constructor.
     */
    @Autowired
    public ServiceVerbaVendaRepItemImpl(DaoVerbaVendaRepItem genericDao) {
        super(genericDao);
    }

    /**
     * Delegates to the base class, and both query methods below reach the DAO through this call.
     */
    @Override
    public DaoVerbaVendaRepItem getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public List<Map<String, Object>> pesquisarVerbasVendaRepGeral() {
        return getGenericDao().pesquisarVerbasVendaRepGeral();
    }

    /**
     * Overload for one Representante, returning the DAO's Double as is, null included.
     */
    @Override
    public Double pesquisarVerbasVendaRepGeral(Representante representante) {
        return getGenericDao().pesquisarVerbasVendaRepGeral(representante);
    }
}
