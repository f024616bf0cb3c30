/*
 * Serves EsocNaturezaLesao records keyed by Long, relying only on the operations inherited from
 * ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocnaturezalesao;

import com.fenrevio.basementor.model.vo.EsocNaturezaLesao;
import com.fenrevio.basementorservice.dao.impl.DaoEsocNaturezaLesaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocNaturezaLesaoImpl extends ServiceGenericEntityImpl<EsocNaturezaLesao, Long, DaoEsocNaturezaLesaoImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation.
     */
    @Autowired
    public ServiceEsocNaturezaLesaoImpl(DaoEsocNaturezaLesaoImpl dao) {
        super(dao);
    }
}
