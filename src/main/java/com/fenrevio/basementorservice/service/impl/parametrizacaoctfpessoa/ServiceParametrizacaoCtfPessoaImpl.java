/*
 * Spring service for ParametrizacaoCtfPessoa that gets generic entity handling from
 * ServiceGenericEntityImpl. It adds two lookups, one keyed by a Pessoa and one by a CentroCusto,
 * and each passes its argument straight to the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaoctfpessoa;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtfPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCtfPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceParametrizacaoCtfPessoa;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCtfPessoaImpl extends ServiceGenericEntityImpl<ParametrizacaoCtfPessoa, Long, DaoParametrizacaoCtfPessoaImpl> implements ServiceParametrizacaoCtfPessoa {

    @Autowired
    public ServiceParametrizacaoCtfPessoaImpl(DaoParametrizacaoCtfPessoaImpl genericDao) {
        // The DAO handed to the superclass is the one that getGenericDao() returns in both lookups
        // below.
        super(genericDao);
    }

    @Override
    public ParametrizacaoCtfPessoa get(Pessoa pessoa) {
        return getGenericDao().get(pessoa);
    }

    /**
     * Overloads get(Pessoa), and the static type of the argument picks which DAO query runs.
     */
    public ParametrizacaoCtfPessoa get(CentroCusto centroCusto) {
        return getGenericDao().get(centroCusto);
    }
}
