/*
 * Spring service bean for CategoriaSefip with no logic of its own; its behaviour is inherited from
 * ServiceGenericEntityImpl, which receives the DaoCategoriaSefipImpl injected through the
 * autowired constructor.
 */
package com.fenrevio.basementorservice.service.impl.categoriasefip;

import com.fenrevio.basementor.model.vo.CategoriaSefip;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaSefipImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaSefipImpl extends ServiceGenericEntityImpl<CategoriaSefip, Long, DaoCategoriaSefipImpl> {

    @Autowired
    public ServiceCategoriaSefipImpl(DaoCategoriaSefipImpl dao) {
        super(dao);
    }

}
