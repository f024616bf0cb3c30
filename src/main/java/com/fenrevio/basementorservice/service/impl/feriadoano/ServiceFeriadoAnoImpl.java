/*
 * Spring service for FeriadoAno entities keyed by Long. It adds no behaviour of its own and passes
 * the injected DaoFeriadoAnoImpl to ServiceGenericEntityImpl, which supplies all operations.
 */
package com.fenrevio.basementorservice.service.impl.feriadoano;

import com.fenrevio.basementor.model.vo.FeriadoAno;
import com.fenrevio.basementorservice.dao.impl.DaoFeriadoAnoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFeriadoAnoImpl extends ServiceGenericEntityImpl<FeriadoAno, Long, DaoFeriadoAnoImpl> {

    @Autowired
    public ServiceFeriadoAnoImpl(DaoFeriadoAnoImpl dao) {
        super(dao);
    }
}
