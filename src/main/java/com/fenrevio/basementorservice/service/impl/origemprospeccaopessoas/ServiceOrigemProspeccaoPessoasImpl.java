/*
 * Spring service bean for OrigemProspeccaoPessoas entities with no members beyond its constructor,
 * so every operation is inherited from the generic base class working over the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.origemprospeccaopessoas;

import com.fenrevio.basementor.model.vo.OrigemProspeccaoPessoas;
import com.fenrevio.basementorservice.dao.impl.DaoOrigemProspeccaoPessoasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOrigemProspeccaoPessoasImpl extends ServiceGenericEntityImpl<OrigemProspeccaoPessoas, Long, DaoOrigemProspeccaoPessoasImpl> {

    @Autowired
    public ServiceOrigemProspeccaoPessoasImpl(DaoOrigemProspeccaoPessoasImpl dao) {
        super(dao);
    }
}
