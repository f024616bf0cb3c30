/*
 * Looks up a single ParametrizacaoCtbRPS by company group or company, RPS model, person category
 * and person classification, from the broadest filter to the most specific. Each method
 * concatenates an HQL string of inner joins through the link collections, binds the ids with
 * setLong and returns the inherited toUnique of the query. Because the joins are inner, a
 * parametrization is found only if every collection its method joins holds at least one entry.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Binding goes through setLong, which unboxes each Long, so a null id throws NullPointerException
 * in every method here.
 */
@Repository
public class DaoParametrizacaoCtbRPSImpl extends DaoGenericEntityImpl<ParametrizacaoCtbRPS, java.lang.Long> {

    /**
     * The group is the only filter. A group with several parametrizations therefore hands more
     * than one row to toUnique.
     */
    public ParametrizacaoCtbRPS getByGrupoEmp(Long idGrupoEmpresa) {
        final String query
                = "select distinct p from ParametrizacaoCtbRPS p "
                + "inner join p.grupoEmpresa g  "
                + "where g.identificador=:idGrupoEmpresa";
        Query q = query(query);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        return toUnique(q);
    }

    /**
     * Also requires the modelos collection to link a modeloRps with the given id.
     */
    public ParametrizacaoCtbRPS getByGrupoEmpMod(Long idGrupoEmpresa, Long idModeloRps) {
        final String query
                = "select distinct p from ParametrizacaoCtbRPS p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloRps m "
                + "inner join p.grupoEmpresa g  "
                + "where g.identificador=:idGrupoEmpresa and m.identificador=:idModeloRps";
        Query q = query(query);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idModeloRps", idModeloRps);
        return toUnique(q);
    }

    /**
     * Filters on the company through empresas instead of on the group. grupoEmpresa is still
     * inner-joined, so it must be set.
     */
    public ParametrizacaoCtbRPS getByEmpMod(Long idEmpresa, Long idModeloRps) {
        final String query
                = "select distinct p from ParametrizacaoCtbRPS p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloRps m "
                + "inner join p.empresas emps "
                + "inner join emps.empresa e "
                + "inner join p.grupoEmpresa g  "
                + "where e.identificador=:idEmpresa and m.identificador=:idModeloRps";
        Query q = query(query);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idModeloRps", idModeloRps);
        return toUnique(q);
    }

    /**
     * Example: group 1, model 2, category 3 and classification 4 return a parametrization of group
     * 1 only when its modelos, categoriaPessoa and classificacoesPessoa links include 2, 3 and 4
     * respectively.
     */
    public ParametrizacaoCtbRPS getByGrupoModCatClass(Long idGrupoEmpresa, Long idModeloRps, Long idCategoria, Long idClassificacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbRPS p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloRps m "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa cat "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "inner join p.grupoEmpresa g  "
                + "where g.identificador=:idGrupoEmpresa and m.identificador=:idModeloRps "
                + "and cat.identificador=:idCategoria and cla.identificador=:idClassificacao";
        Query q = query(query);
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idModeloRps", idModeloRps);
        q.setLong("idCategoria", idCategoria);
        q.setLong("idClassificacao", idClassificacao);
        return toUnique(q);
    }

    /**
     * Company-level counterpart of getByGrupoModCatClass, with the same argument order and the
     * grupoEmpresa join kept.
     */
    public ParametrizacaoCtbRPS getByEmpModCatClass(Long idEmpresa, Long idModeloRps, Long idCategoria, Long idClassificacao) {
        final String query
                = "select distinct p from ParametrizacaoCtbRPS p  "
                + "inner join p.modelos mods "
                + "inner join mods.modeloRps m "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa cat "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "inner join p.empresas emps "
                + "inner join emps.empresa e "
                + "inner join p.grupoEmpresa g  "
                + "where e.identificador=:idEmpresa and m.identificador=:idModeloRps "
                + "and cat.identificador=:idCategoria and cla.identificador=:idClassificacao";
        Query q = query(query);
        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idModeloRps", idModeloRps);
        q.setLong("idCategoria", idCategoria);
        q.setLong("idClassificacao", idClassificacao);
        return toUnique(q);
    }

}
