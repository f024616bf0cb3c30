/*
 * Reads Usuario entities for login, listings and access checks, each method building its own query
 * through the inherited generic DAO helpers: Hibernate Criteria with aliases, HQL strings from
 * query(), or a JPA criteria query run on getEntityManager(). Most lookups join through
 * usuarioBasico to pessoa, empresas or login, and filter on active flags stored as short 1. No
 * state is kept between calls. Single-row methods return null when nothing matches, except
 * canAccess, which turns an empty result into false.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.capsules.impl.CapsUsuario;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.NodoUsuario;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Join;
import javax.persistence.criteria.JoinType;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoUsuarioImpl extends DaoGenericEntityImpl<Usuario, Long> {

    /**
     * Compares the login with the upper-cased userName, so the stored login must be upper case to
     * match. A null userName throws before the query is built. uniqueResult gives null for no row
     * and fails if two active users share a login.
     */
    public Usuario findByLogin(String userName) {
        Criteria c = criteria();
        c.createAlias("usuarioBasico", "u");
        c.createAlias("u.login", "l");
        c.add(Restrictions.eq("l.login", userName.toUpperCase()));
        c.add(Restrictions.eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        return (Usuario) c.uniqueResult();
    }

    public List<Usuario> getUsuarios(Long idGrupo) {
        Criteria crit = criteria();
        crit.createAlias("usuarioBasico", "u");
        crit.createAlias("u.empresas", "emp");
        crit.createAlias("emp.grupo", "gr");
        // Joining empresas repeats a user once for each company in the group; DISTINCT_ROOT_ENTITY
        // collapses those rows back to one Usuario each.
        crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        return toList(restrictions(crit, eq("gr.identificador", idGrupo), eq("u.ativo", (short) 1)));
    }

    public List<Usuario> getUsuariosAtivos() {
        Criteria crit = criteria();
        crit.createAlias("usuarioBasico", "u");
        crit.createAlias("u.pessoa", "pes");
        crit.addOrder(Order.asc("pes.nome"));
        return toList(restrictions(crit, eq("pes.ativo", (short) 1), eq("ativo", (short) 1)));
    }

    /**
     * Links users to representatives only through the shared pessoa. Only the
     * representative-company link is checked for activity, not the user's own ativo flag.
     */
    public List<Usuario> getUsuarioRepresentanteAtivoByEmpresa(Empresa emp) {
        Query q = query(""
                + "select\n"
                + "u\n"
                + "from Usuario u\n"
                + "inner join Representante r on (u.usuarioBasico.pessoa = r.pessoa)\n"
                + "inner join r.representanteEmpresa re\n"
                + "\tinner join re.empresa emp\n"
                + "where (emp.identificador = :idEmpresa)\n"
                + "and (re.ativo = :sim)\n"
                + "order by u.usuarioBasico.pessoa.nome");
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.getValue());
        q.setLong("idEmpresa", emp.getIdentificador());

        return toList(q);
    }

    public List<Usuario> getUsuariosAtivosBySetor(SetorUsuario s) {
        Criteria c = criteria();
        c.createAlias("usuarioBasico", "ub");
        c.createAlias("ub.pessoa", "p");
        return toList(restrictions(c, eq("ativo", (short) 1), eq("p.ativo", (short) 1), eq("setorUsuario", s)));
    }

    /**
     * Builds a cross product of Usuario and NodoUsuario tied together by matching identificador,
     * then keeps active users whose link points at one of the given nodes. distinct removes
     * repeats when a user is linked to several of those nodes.
     */
    public List<Usuario> getUsuarioNodo(List<Nodo> listNodo) {
        CriteriaBuilder builder = criteriaBuilder(Usuario.class);
        CriteriaQuery crit = builder.createQuery();
        List<Predicate> exps = new LinkedList<>();
        Root fromUsuario = crit.from(Usuario.class);
        Root fromNodoUsuario = crit.from(NodoUsuario.class);
        Join jUsuario = fromNodoUsuario.join("usuario", JoinType.INNER);
        Join jNodo = fromNodoUsuario.join("nodo", JoinType.INNER);
        crit.select(fromUsuario).distinct(true);
        exps.add(builder.equal((Expression) fromUsuario.get("identificador"), (Expression) jUsuario.get("identificador")));
        exps.add(builder.equal((Expression) fromUsuario.get("ativo"), EnumConstantsMentorSimNao.SIM.getValue()));
        exps.add(jNodo.in(listNodo));
        crit.where(exps.toArray(new Predicate[]{}));
        return getEntityManager().createQuery(crit).getResultList();
    }

    /**
     * Every join is an inner fetch join, so a user missing configuration, pessoa, complemento or
     * endereco yields null rather than a partly loaded entity.
     */
    public Usuario getEager(Long idUsuario) {
        String query = ""
                + "select u from Usuario u "
                + "JOIN FETCH u.usuarioBasico ub "
                + "JOIN FETCH u.usuarioConfiguracoes uc "
                + "JOIN FETCH ub.pessoa p  "
                + "JOIN FETCH p.complemento c "
                + "JOIN FETCH p.endereco e "
                + "where u.identificador = :idUsuario";
        Query hql = query(query);
        hql.setParameter("idUsuario", idUsuario);
        hql.setMaxResults(1);
        return (Usuario) hql.uniqueResult();
    }

    public Usuario get(UsuarioBasico ub) {
        String query = "from Usuario u where u.usuarioBasico=:usuario";
        Query hql = query(query);
        hql.setParameter("usuario", ub);
        hql.setMaxResults(1);
        return (Usuario) hql.uniqueResult();
    }

    public Usuario get(Pessoa pessoa) {
        String query = "from Usuario u where u.usuarioBasico.pessoa=:pessoa";
        Query hql = query(query);
        hql.setParameter("pessoa", pessoa);
        hql.setMaxResults(1);
        return (Usuario) hql.uniqueResult();
    }

    /**
     * Only the pessoa active flag is checked here, unlike getUsuariosAtivos, which also requires
     * the Usuario itself to be active. Each row becomes a map under the aliases ID_USUARIO and
     * NOME_USUARIO.
     */
    public List<Map<String, Object>> getIdsUsuariosAtivos() {
        String query = "select distinct u.identificador as ID_USUARIO, p.nome as NOME_USUARIO from Usuario u "
                + " inner join u.usuarioBasico ub inner join ub.pessoa p where p.ativo = :sim";
        Query q = query(query);
        q.setShort("sim", (short)1);
        return toHashList(q);
    }

    /**
     * Grants access only when an active UsuarioEmpresa row links the user to the company and the
     * company's pessoa and empresaDados are also active.
     */
    public boolean canAccess(CapsUsuario usuarioBasico, CapsEmpresa empresa) {
        String query = ""
                + "select ue.identificador\n"
                + "from Empresa e\n"
                + "inner join e.empresaDados ed\n"
                + "inner join e.pessoa p\n"
                + "inner join UsuarioEmpresa ue on(ue.empresa = e)\n"
                + "inner join ue.usuarioBasico ub\n"
                + "where p.ativo=1\n"
                + "and ed.ativo=1\n"
                + "and ue.ativo=1\n"
                + "and ub.identificador=:idUsuarioBasico\n"
                + "and e.identificador=:idEmpresa\n";
        Query q = query(query);
        q.setParameter("idUsuarioBasico", usuarioBasico.get());
        q.setParameter("idEmpresa", empresa.get());
        q.setMaxResults(1);
        try {
            Long found = (Long) q.getSingleResult();
            return ToolMethods.isWithData(found);
        } catch (NoResultException ex) {
            return false;
        }
    }
}
