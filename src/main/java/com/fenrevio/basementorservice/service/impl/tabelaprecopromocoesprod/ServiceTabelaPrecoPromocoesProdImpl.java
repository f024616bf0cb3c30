/*
 * Registers a Spring service for TabelaPrecoPromocoesProd entities with Long ids; all of its
 * behavior comes from ServiceGenericEntityImpl, which receives the injected
 * DaoTabelaPrecoPromocoesProdImpl through the constructor, and no members are added.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecopromocoesprod;

import com.fenrevio.basementor.model.vo.TabelaPrecoPromocoesProd;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoPromocoesProdImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoPromocoesProdImpl extends ServiceGenericEntityImpl<TabelaPrecoPromocoesProd, Long, DaoTabelaPrecoPromocoesProdImpl> {

    @Autowired
    public ServiceTabelaPrecoPromocoesProdImpl(DaoTabelaPrecoPromocoesProdImpl dao) {
        super(dao);
    }


}
