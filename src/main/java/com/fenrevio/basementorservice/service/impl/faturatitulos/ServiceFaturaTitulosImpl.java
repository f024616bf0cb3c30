/*
 * Spring service that gives FaturaTitulos entities the generic behaviour of
 * ServiceGenericEntityImpl, keyed by Long and backed by DaoFaturaTitulosImpl.
 */
package com.fenrevio.basementorservice.service.impl.faturatitulos;

import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoFaturaTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFaturaTitulosImpl extends ServiceGenericEntityImpl<FaturaTitulos, Long, DaoFaturaTitulosImpl> {

    @Autowired
    public ServiceFaturaTitulosImpl(DaoFaturaTitulosImpl dao) {
        // The base receives the DAO; this class adds no rules or hook overrides.
        super(dao);
    }

}
