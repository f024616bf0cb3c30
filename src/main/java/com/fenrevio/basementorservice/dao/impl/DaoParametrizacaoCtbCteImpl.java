/*
 * Looks up a single ParametrizacaoCtbCte by company group or company, Cte model, person category,
 * person classification and operation type. Each method builds an HQL string that inner-joins from
 * the parametrization through its link collections to the entities they reference, binds the ids
 * as named parameters and hands the query to the inherited toUnique. Since every join is inner, a
 * method never returns a parametrization that lacks an entry in any collection it joins, even one
 * its where clause does not test.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * query and toUnique come from DaoGenericEntityImpl, typed here to ParametrizacaoCtbCte with Long
 * keys.
 */
@Repository
public class DaoParametrizacaoCtbCteImpl extends DaoGenericEntityImpl<ParametrizacaoCtbCte, java.lang.Long> {

    /**
     * Matches on the group id and on the tipoOperacaoCte reached through the tiposOperacao link
     * collection. Models, companies, categories and classifications are not consulted, so this is
     * the broadest lookup in the class.
     */
    public ParametrizacaoCtbCte getByGrupoEmp(Long idGrupoEmpresa, Long idTipoOperacao) {
        // distinct keeps one row per parametrization when the join over tiposOperacao yields
        // several matching link rows for it.
        final String query
                = "select distinct p from ParametrizacaoCtbCte p "
                + "inner join p.grupoEmpresa g "
                + " inner join p.tiposOperacao t "
                + " inner join t.tipoOperacaoCte tp "
                + " where g.identificador=:idGrupoEmpresa and tp.identificador=:idTipoOperacao";
        // The names bound below must match the :name placeholders in the string exactly, or
        // Hibernate rejects the binding.
        Query q = query(query);
        q.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        q.setParameter("idTipoOperacao", idTipoOperacao);
        return toUnique(q);
    }

    /**
     * Same as getByGrupoEmp, but the parametrization must also have a link in modelos whose
     * modeloCte has the given id.
     */
    public ParametrizacaoCtbCte getByGrupoEmpMod(Long idGrupoEmpresa, Long idModeloCte, Long idTipoOperacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbCte p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloCte m "
                + "inner join p.grupoEmpresa g "
                + " inner join p.tiposOperacao t "
                + " inner join t.tipoOperacaoCte tp "
                + " where g.identificador=:idGrupoEmpresa and m.identificador=:idModeloCte "
                + "and tp.identificador=:idTipoOperacao";
        Query q = query(query);
        q.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        q.setParameter("idModeloCte", idModeloCte);
        q.setParameter("idTipoOperacao", idTipoOperacao);
        return toUnique(q);
    }

    /**
     * Filters on a single company through the empresas link collection instead of on the group.
     * grupoEmpresa is still inner-joined without being tested, so a parametrization with no group
     * is left out.
     */
    public ParametrizacaoCtbCte getByEmpMod(Long idEmpresa, Long idModeloCte, Long idTipoOperacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbCte p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloCte m "
                + "inner join p.empresas emps "
                + "inner join emps.empresa e "
                + "inner join p.grupoEmpresa g "
                + " inner join p.tiposOperacao t "
                + " inner join t.tipoOperacaoCte tp "
                + " where e.identificador=:idEmpresa and m.identificador=:idModeloCte "
                + "and tp.identificador=:idTipoOperacao";
        Query q = query(query);
        q.setParameter("idEmpresa", idEmpresa);
        q.setParameter("idModeloCte", idModeloCte);
        q.setParameter("idTipoOperacao", idTipoOperacao);
        return toUnique(q);
    }

    /**
     * All five ids must match, with category reached through categoriaPessoa and classification
     * through classificacoesPessoa. Example: group 1, model 2, category 3, classification 4 and
     * type 5 return only a parametrization of group 1 whose links include 2, 3, 4 and 5.
     */
    public ParametrizacaoCtbCte getByGrupoModCatClass(Long idGrupoEmpresa, Long idModeloCte, Long idCategoria, Long idClassificacao, Long idTipoOperacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbCte p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloCte m "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa cat "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "inner join p.grupoEmpresa g "
                + " inner join p.tiposOperacao t "
                + " inner join t.tipoOperacaoCte tp "
                + " where g.identificador=:idGrupoEmpresa and m.identificador=:idModeloCte "
                + "and cat.identificador=:idCategoria and cla.identificador=:idClassificacao "
                + "and tp.identificador=:idTipoOperacao";
        // The parameters are bound by name, so the order of these calls need not follow the
        // placeholder order in the string.
        Query<ParametrizacaoCtbCte> q = query(query);
        q.setParameter("idGrupoEmpresa", idGrupoEmpresa);
        q.setParameter("idTipoOperacao", idTipoOperacao);
        q.setParameter("idModeloCte", idModeloCte);
        q.setParameter("idCategoria", idCategoria);
        q.setParameter("idClassificacao", idClassificacao);
        return toUnique(q);
    }

    /**
     * Company-level counterpart of getByGrupoModCatClass, with ten joined paths. Reordering the
     * joins in the string does not change which rows qualify.
     */
    public ParametrizacaoCtbCte getByEmpModCatClass(Long idEmpresa, Long idModeloCte, Long idCategoria, Long idClassificacao, Long idTipoOperacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbCte p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloCte m "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa cat "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "inner join p.empresas emps "
                + "inner join emps.empresa e "
                + "inner join p.grupoEmpresa g "
                + " inner join p.tiposOperacao t "
                + " inner join t.tipoOperacaoCte tp "
                + " where e.identificador=:idEmpresa and m.identificador=:idModeloCte "
                + "and cat.identificador=:idCategoria and cla.identificador=:idClassificacao "
                + "and tp.identificador=:idTipoOperacao";
        Query q = query(query);
        q.setParameter("idEmpresa", idEmpresa);
        q.setParameter("idTipoOperacao", idTipoOperacao);
        q.setParameter("idModeloCte", idModeloCte);
        q.setParameter("idCategoria", idCategoria);
        q.setParameter("idClassificacao", idClassificacao);
        return toUnique(q);
    }

}
