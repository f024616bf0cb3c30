/*
 * Finds a ParametrizacaoCtfPessoa through one of two link collections, the person link or the cost
 * center link, and takes the first matching row.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtfPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCtfPessoaImpl extends DaoGenericEntityImpl<ParametrizacaoCtfPessoa, Long> {
    
    public ParametrizacaoCtfPessoa get(Pessoa pessoa) {
        Query q = query("select distinct p from  ParametrizacaoCtfPessoa p inner join p.parametrizacaoNaturezaRequisicaoPessoa pp where pp.pessoa = :pessoa");
        q.setEntity("pessoa", pessoa);
        // Capping at one row keeps uniqueResult from failing when several parametrizations share
        // the person; it returns null when none match.
        q.setMaxResults(1);
        return (ParametrizacaoCtfPessoa) q.uniqueResult();
    }
    
    /**
     * Same lookup as the person overload, but through the cost center link collection.
     */
    public ParametrizacaoCtfPessoa get(CentroCusto centroCusto) {
        Query q = query("select distinct p from  ParametrizacaoCtfPessoa p inner join p.parametrizacaoNaturezaRequisicaoCentroCusto pp where pp.centroCusto = :centroCusto");
        q.setEntity("centroCusto", centroCusto);
        q.setMaxResults(1);
        return (ParametrizacaoCtfPessoa) q.uniqueResult();
    }
    
}
