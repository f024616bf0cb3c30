package com.fenrevio.basementorservice.service.impl.indicativomateriaprocesso;

import com.fenrevio.basementor.model.vo.EsocIndicativoMateriaProcesso;
import com.fenrevio.basementorservice.dao.impl.DaoEsocIndicativoMateriaProcessoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registers the generic entity service for EsocIndicativoMateriaProcesso. All its operations come
 * from ServiceGenericEntityImpl, and this class adds no behaviour.
 */
@Service
public class ServiceEsocIndicativoMateriaProcessoImpl extends ServiceGenericEntityImpl<EsocIndicativoMateriaProcesso, Long, DaoEsocIndicativoMateriaProcessoImpl> {
    /**
     * The DAO is passed to the superclass on construction, so it is set before any inherited
     * method can run.
     */
    @Autowired
    public ServiceEsocIndicativoMateriaProcessoImpl(DaoEsocIndicativoMateriaProcessoImpl genericDao) {
        super(genericDao);
    }
}
