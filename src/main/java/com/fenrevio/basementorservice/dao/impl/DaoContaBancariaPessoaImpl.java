/*
 * Spring repository for ContaBancariaPessoa that finds a person's bank accounts: all of them by
 * person id, only active ones, or preferred ones.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ContaBancariaPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoContaBancariaPessoaImpl extends DaoGenericEntityImpl<ContaBancariaPessoa, Long> {

    public List<ContaBancariaPessoa> findContasPessoa(Long idPessoa) {
        Criteria c = criteria();
        // The alias join lets the person be matched by identificador alone, without a Pessoa
        // instance.
        c.createAlias("pessoa", "p");
        c.add(eq("p.identificador", idPessoa));
        return c.list();
    }

    public List<ContaBancariaPessoa> findContasAtivasPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        // Flags are compared against the stored value of EnumConstantsMentorSimNao.SIM.
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return c.list();
    }

    public ContaBancariaPessoa findContaPreferencialPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.add(eq("preferencial", EnumConstantsMentorSimNao.SIM.getValue()));
        // uniqueResult gives null when there is no preferred account and throws when there are
        // several; findContasPreferenciaisPessoa returns all of them instead.
        return (ContaBancariaPessoa) c.uniqueResult();
    }

    public List<ContaBancariaPessoa> findContasPreferenciaisPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.add(eq("preferencial", EnumConstantsMentorSimNao.SIM.getValue()));
        return c.list();
    }

}
