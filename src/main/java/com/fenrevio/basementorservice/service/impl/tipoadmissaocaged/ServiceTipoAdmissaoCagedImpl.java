/*
 * Spring-managed service for TipoAdmissaoCaged records, keyed by Long, that adds nothing to
 * ServiceGenericEntityImpl and gets all of its behavior from that generic base working over
 * DaoTipoAdmissaoCagedImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipoadmissaocaged;

import com.fenrevio.basementor.model.vo.TipoAdmissaoCaged;
import com.fenrevio.basementorservice.dao.impl.DaoTipoAdmissaoCagedImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoAdmissaoCagedImpl extends ServiceGenericEntityImpl<TipoAdmissaoCaged, Long, DaoTipoAdmissaoCagedImpl> {

    @Autowired
    public ServiceTipoAdmissaoCagedImpl(DaoTipoAdmissaoCagedImpl dao) {
        // Constructor injection, so Spring must supply a DaoTipoAdmissaoCagedImpl bean before this
        // service can be created.
        super(dao);
    }

}
