/*
 * Finds the PessoaTransporte linked to a given Pessoa, expecting at most one such record, through
 * the generic DAO restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPessoaTransporteImpl extends DaoGenericEntityImpl<PessoaTransporte, Long> {

    public PessoaTransporte findByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }
}
