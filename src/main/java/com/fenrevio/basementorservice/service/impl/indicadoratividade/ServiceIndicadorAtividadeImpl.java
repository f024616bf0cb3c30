/*
 * Spring service for IndicadorAtividade entities, keyed by Long, that adds nothing beyond the
 * inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.indicadoratividade;

import com.fenrevio.basementor.model.vo.IndicadorAtividade;
import com.fenrevio.basementorservice.dao.impl.DaoIndicadorAtividadeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIndicadorAtividadeImpl extends ServiceGenericEntityImpl<IndicadorAtividade, Long, DaoIndicadorAtividadeImpl> {

    /**
     * Spring injects the DAO bean through this constructor, and super passes it to the generic
     * base class.
     */
    @Autowired
    public ServiceIndicadorAtividadeImpl(DaoIndicadorAtividadeImpl dao) {
        super(dao);
    }
}
