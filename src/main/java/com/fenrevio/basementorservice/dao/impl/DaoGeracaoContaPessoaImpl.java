/*
 * Spring repository for GeracaoContaPessoa keyed by Long; getPlanoContaCooperado returns the row
 * whose pessoa equals the given Pessoa, found through the inherited restrictions and toUnique
 * helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoContaPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoContaPessoaImpl extends DaoGenericEntityImpl<GeracaoContaPessoa, Long> {

    public GeracaoContaPessoa getPlanoContaCooperado(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }

}
