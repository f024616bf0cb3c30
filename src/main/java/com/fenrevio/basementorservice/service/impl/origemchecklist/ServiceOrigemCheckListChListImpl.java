/*
 * Spring service bean for OrigemCheckListChList entities with nothing of its own; every operation
 * comes from the generic base class, which is handed the DAO.
 */
package com.fenrevio.basementorservice.service.impl.origemchecklist;

import com.fenrevio.basementor.model.vo.OrigemCheckListChList;
import com.fenrevio.basementorservice.dao.impl.DaoOrigemCheckListChListImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOrigemCheckListChListImpl extends ServiceGenericEntityImpl<OrigemCheckListChList, Long, DaoOrigemCheckListChListImpl> {

    /**
     * Spring injects the DAO through this constructor.
     */
    @Autowired
    public ServiceOrigemCheckListChListImpl(DaoOrigemCheckListChListImpl genericDao) {
        super(genericDao);
    }


}
