/*
 * Hibernate Criteria lookups of a person's salary accounts, used by the salary-account service for
 * its save rules and listings. Each method starts a fresh criteria from the inherited criteria(),
 * adds equality restrictions on the person and, where needed, on a yes/no flag compared with the
 * SIM value, then returns the matching rows.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ContaSalarioColaborador;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoContaSalarioColaboradorImpl extends DaoGenericEntityImpl<ContaSalarioColaborador, Long> {

    public List<ContaSalarioColaborador> findContasPessoa(Long idPessoa) {
        Criteria c = criteria();
        // The alias joins the person association so the filter can use the person's identificador,
        // letting callers pass only an id.
        c.createAlias("pessoa", "p");
        c.add(eq("p.identificador", idPessoa));
        return c.list();
    }

    public List<ContaSalarioColaborador> findContasAtivasPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.add(eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return c.list();
    }

    public ContaSalarioColaborador findContaPreferencialPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.add(eq("preferencial", EnumConstantsMentorSimNao.SIM.getValue()));
        // uniqueResult gives null when nothing matches and Hibernate throws if several rows match;
        // the list variant below returns all of them.
        return (ContaSalarioColaborador) c.uniqueResult();
    }

    public List<ContaSalarioColaborador> findContasPreferenciaisPessoa(Pessoa pessoa) {
        Criteria c = criteria();
        c.add(eq("pessoa", pessoa));
        c.add(eq("preferencial", EnumConstantsMentorSimNao.SIM.getValue()));
        return c.list();
    }
}
