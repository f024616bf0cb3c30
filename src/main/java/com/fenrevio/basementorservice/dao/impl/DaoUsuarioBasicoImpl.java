/*
 * Queries UsuarioBasico accounts by company group, login, person, e-mail with CPF/CNPJ, or id,
 * mostly through Hibernate Criteria with aliases on pessoa and its complemento. The active checks
 * compare ativo columns with the short 1, on the account, its person or its e-mails depending on
 * the method. getEager uses the query builder to fetch-join related data instead.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Fetch;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuarioBasicoImpl extends DaoGenericEntityImpl<UsuarioBasico, Long> {

    /**
     * Users are joined to their empresas and each empresa's grupo. DISTINCT_ROOT_ENTITY keeps a
     * user once even when several of their empresas belong to idGrupo.
     */
    public List<UsuarioBasico> getUsuarios(Long idGrupo) {
        Criteria crit = criteria();
        crit.createAlias("empresas", "emp");
        crit.createAlias("emp.grupo", "gr");
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return toList(restrictions(crit, eq("gr.identificador", idGrupo)));
    }

    public List<UsuarioBasico> getUsuariosAtivos() {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "pes");
        crit.addOrder(Order.asc("pes.nome"));
        return toList(restrictions(crit, eq("pes.ativo", Short.valueOf((short) 1))));
    }

    public UsuarioBasico getUsuarioByEmailCpfCnpj(String email, String cpfCnpj) {
        Criteria crit = criteria();
        crit.createAlias("pessoa", "pes");
        crit.createAlias("pes.complemento", "comp");
        crit.createAlias("comp.emails", "e");
        crit.addOrder(Order.asc("pes.nome"));
        // All five conditions must hold: an active account, person and e-mail, plus an exact
        // e-mail and CNPJ match.
        return toUnique(restrictions(crit, eq("ativo", Short.valueOf((short) 1)), eq("e.ativo", Short.valueOf((short) 1)), eq("pes.ativo", Short.valueOf((short) 1)), eq("e.email", email), eq("comp.cnpj", cpfCnpj)));
    }

    public boolean existeEmailAtivoMaisUsuario() {
        // Counts joined rows per e-mail, so a user who lists the same address twice also gives a
        // count above 1. The first group's count is enough, and no group at all yields null, hence
        // false.
        String query = "select count(u.identificador) from UsuarioBasico u inner join u.pessoa p inner join p.complemento c inner join c.emails e group by e.email having count(u.identificador)>1 ";
        Long count = (Long) query(query).setMaxResults(1).uniqueResult();
        return count != null && count > 0;

    }

    public UsuarioBasico getUsuarioByLogin(String login) {
        Criteria crit = criteria();
        crit.createAlias("login", "l");
        crit.createAlias("pessoa", "pes");
        // String.valueOf turns a null login into "null", then "NULL", instead of failing. For
        // example, "admin" is compared as "ADMIN".
        return toUnique(restrictions(crit, eq("ativo", Short.valueOf((short) 1)), eq("pes.ativo", Short.valueOf((short) 1)), eq("l.login", String.valueOf(login).toUpperCase())));
    }

    /**
     * Unlike getUsuarioByLogin, only the account's ativo flag is checked, and a null userName
     * throws NullPointerException at toUpperCase.
     */
    public UsuarioBasico getByLogin(String userName) {
        Criteria c = criteria();
        c.createAlias("login", "l");
        c.add(Restrictions.eq("l.login", userName.toUpperCase()));
        c.add(Restrictions.eq("ativo", (short) 1));
        return toUnique(c);
    }

    public UsuarioBasico getByPessoa(Pessoa pessoa) {
        return toUnique(restrictions(eq("pessoa", pessoa)));
    }

    /**
     * Fetch-joins pessoa with its complemento and endereco, and usuario with its
     * usuarioConfiguracoes. Each child is nested under the Fetch its parent call returned, so the
     * user comes back with these associations loaded.
     */
    public UsuarioBasico getEager(Long idUsuario) {
        AuxCriteriaBuilder<UsuarioBasico> builder = queryBuilder();
        Fetch f = builder.joinFetch("pessoa");
        builder.joinFetch(f, "complemento");
        builder.joinFetch(f, "endereco");
        Fetch u = builder.joinFetch("usuario");
        builder.joinFetch(u, "usuarioConfiguracoes");
        builder.equal("identificador", idUsuario);
        return builder.getUniqueResult();
    }
}
