/*
 * Spring service implementing ServiceTributacaoItem for TributacaoItem entities with Long ids. It
 * declares no methods, so ServiceGenericEntityImpl supplies the entire interface.
 */
package com.fenrevio.basementorservice.service.impl.tributacaoitem;

import com.fenrevio.basementor.model.vo.TributacaoItem;
import com.fenrevio.basementorservice.dao.impl.DaoTributacaoItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceTributacaoItem;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTributacaoItemImpl extends ServiceGenericEntityImpl<TributacaoItem, Long, DaoTributacaoItemImpl> implements ServiceTributacaoItem {

    /**
     * Spring supplies the DAO, and it is handed to super with no other setup.
     */
    @Autowired
    public ServiceTributacaoItemImpl(DaoTributacaoItemImpl genericDao) {
        super(genericDao);
    }
}
