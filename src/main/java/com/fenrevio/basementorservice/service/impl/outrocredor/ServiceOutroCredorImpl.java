/*
 * Service for OutroCredor entities that adds one lookup by Pessoa on top of the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.outrocredor;

import com.fenrevio.basementor.model.vo.OutroCredor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoOutroCredorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOutroCredorImpl extends ServiceGenericEntityImpl<OutroCredor, Long, DaoOutroCredorImpl> {

    @Autowired
    public ServiceOutroCredorImpl(DaoOutroCredorImpl dao) {
        super(dao);
    }

    /**
     * Delegates to the DAO unchanged; what comes back when no record matches is decided there.
     */
    public OutroCredor findByPessoa(Pessoa pessoa) {
        return getGenericDao().findByPessoa(pessoa);
    }

}
