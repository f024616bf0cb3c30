/*
 * Spring service for single checklist template items keyed by Long. It defines nothing beyond its
 * constructor, so reads and writes use the generic base service.
 */
package com.fenrevio.basementorservice.service.impl.modelochecklistitem;

import com.fenrevio.basementor.model.vo.ModeloCheckListItem;
import com.fenrevio.basementorservice.dao.impl.DaoModeloCheckListItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModeloCheckListItemImpl extends ServiceGenericEntityImpl<ModeloCheckListItem, Long, DaoModeloCheckListItemImpl> {

    /**
     * The injected item DAO is passed to the base class, which performs all persistence.
     */
    @Autowired
    public ServiceModeloCheckListItemImpl(DaoModeloCheckListItemImpl genericDao) {
        super(genericDao);
    }

}
