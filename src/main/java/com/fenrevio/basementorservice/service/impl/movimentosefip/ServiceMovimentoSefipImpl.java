/*
 * Spring service for MovimentoSefip entities with Long keys. It adds no behaviour of its own, so
 * every operation comes from ServiceGenericEntityImpl acting on the injected
 * DaoMovimentoSefipImpl.
 */
package com.fenrevio.basementorservice.service.impl.movimentosefip;

import com.fenrevio.basementor.model.vo.MovimentoSefip;
import com.fenrevio.basementorservice.dao.impl.DaoMovimentoSefipImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMovimentoSefipImpl extends ServiceGenericEntityImpl<MovimentoSefip, Long, DaoMovimentoSefipImpl> {

    @Autowired
    public ServiceMovimentoSefipImpl(DaoMovimentoSefipImpl dao) {
        super(dao);
    }

}
