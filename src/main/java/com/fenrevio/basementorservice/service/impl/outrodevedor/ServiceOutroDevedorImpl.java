/*
 * Service for OutroDevedor entities that adds one lookup by Pessoa on top of the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.outrodevedor;

import com.fenrevio.basementor.model.vo.OutroDevedor;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoOutroDevedorImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOutroDevedorImpl extends ServiceGenericEntityImpl<OutroDevedor, Long, DaoOutroDevedorImpl> {

    @Autowired
    public ServiceOutroDevedorImpl(DaoOutroDevedorImpl dao) {
        super(dao);
    }

    /**
     * Delegates to the DAO unchanged; what comes back when no record matches is decided there.
     */
    public OutroDevedor findByPessoa(Pessoa pessoa) {
        return getGenericDao().findByPessoa(pessoa);
    }

}
