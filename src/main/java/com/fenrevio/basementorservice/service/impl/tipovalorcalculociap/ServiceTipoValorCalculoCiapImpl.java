/*
 * Spring service exposing the generic entity operations for TipoValorCalculoCiap with Long ids; it
 * defines no methods of its own and hands the injected DaoTipoValorCalculoCiapImpl to
 * ServiceGenericEntityImpl for all data access.
 */
package com.fenrevio.basementorservice.service.impl.tipovalorcalculociap;

import com.fenrevio.basementor.model.vo.TipoValorCalculoCiap;
import com.fenrevio.basementorservice.dao.impl.DaoTipoValorCalculoCiapImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoValorCalculoCiapImpl extends ServiceGenericEntityImpl<TipoValorCalculoCiap, Long, DaoTipoValorCalculoCiapImpl> {

    @Autowired
    public ServiceTipoValorCalculoCiapImpl(DaoTipoValorCalculoCiapImpl dao) {
        super(dao);
    }

}
