/*
 * Spring service bean for EsocIndicativoConstrutora entities keyed by Long; it declares no methods
 * of its own and relies wholly on the generic base class.
 */
package com.fenrevio.basementorservice.service.impl.esocindicativoconstrutora;

import com.fenrevio.basementor.model.vo.EsocIndicativoConstrutora;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoConstrutoraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocIndicativoConstrutoraImpl extends ServiceGenericEntityImpl<EsocIndicativoConstrutora, Long, DaoEsocIndicativoConstrutoraImpl> {

    /**
     * The DAO Spring supplies goes straight to the base class, which holds it for every inherited
     * operation.
     */
    @Autowired
    public ServiceEsocIndicativoConstrutoraImpl(DaoEsocIndicativoConstrutoraImpl dao) {
        super(dao);
    }
}
