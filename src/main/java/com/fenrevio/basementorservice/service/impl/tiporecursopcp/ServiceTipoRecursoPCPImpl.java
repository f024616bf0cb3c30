/*
 * Spring service that binds ServiceGenericEntityImpl to TipoRecursoPCP entities with Long ids and
 * DaoTipoRecursoPCPImpl. All of its behaviour is inherited.
 */
package com.fenrevio.basementorservice.service.impl.tiporecursopcp;

import com.fenrevio.basementor.model.vo.TipoRecursoPCP;
import com.fenrevio.basementorservice.dao.impl.DaoTipoRecursoPCPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoRecursoPCPImpl extends ServiceGenericEntityImpl<TipoRecursoPCP, Long, DaoTipoRecursoPCPImpl> {

    /**
     * This is the only constructor, so Spring injects the DAO bean here.
     */
    @Autowired
    public ServiceTipoRecursoPCPImpl(DaoTipoRecursoPCPImpl genericDao) {
        super(genericDao);
    }
}
