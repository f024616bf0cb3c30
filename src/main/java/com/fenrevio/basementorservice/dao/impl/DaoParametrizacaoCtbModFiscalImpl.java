/*
 * Finds ParametrizacaoCtbModFiscal records by combinations of company group or company, fiscal
 * model or naturezaOperacao and subEspecie, UF, person category and classification, and lists them
 * by sets of linked ids. The single-result lookups use the legacy Hibernate Query with HQL: they
 * bind ids through setLong, cap the result at one row and return uniqueResult, which is null when
 * nothing matches. Lookups that filter on the fiscal model start from the
 * ParamCtbModFiscalModeloFiscal link entity and select its parametrization. The others start from
 * the parametrization itself. The list methods build Criteria with aliases over the link
 * collections and the inherited in restriction.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.springframework.stereotype.Repository;

/**
 * query, criteria and in are inherited from DaoGenericEntityImpl and are not redefined here.
 */
@Repository
public class DaoParametrizacaoCtbModFiscalImpl extends DaoGenericEntityImpl<ParametrizacaoCtbModFiscal, Long> {

    /**
     * Starts from the link rows of the given fiscal model. It returns the owning parametrization
     * pm when that parametrization belongs to the group and lists the UF in its ufs collection.
     */
    public ParametrizacaoCtbModFiscal getByGrupoModUF(Long idGrupoEmpresa, Long idModeloFiscal, Long idUf) {
        // distinct is needed because one parametrization can be reached through several link rows
        // or several UF links, and each combination is a separate joined row.
        Query q = query("select distinct pm from ParamCtbModFiscalModeloFiscal p "
                + "inner join p.parametrizacaoCtbModFiscal pm "
                + "inner join p.modeloFiscal m "
                + "inner join pm.grupoEmpresa ge "
                + "inner join pm.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "where "
                + " ge.identificador  = :idGrupoEmpresa  "
                + "and m.identificador = :idModeloFiscal "
                + "and u.identificador = :idUF");

        // setLong takes a primitive long, so each Long argument is auto-unboxed. A null id
        // therefore throws NullPointerException before the query runs, in every single-result
        // lookup of this class.
        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idModeloFiscal", idModeloFiscal);
        q.setLong("idUF", idUf);
        // Fetching at most one row keeps uniqueResult from raising a non-unique error. If several
        // parametrizations qualify, one is returned, and no order by decides which.
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Matches a parametrization of the group whose naturezaOperacao, subEspecie and ufs
     * collections each hold a link to the given id. The fiscal model plays no part.
     */
    public ParametrizacaoCtbModFiscal getByGrupoNatSubUF(Long idGrupoEmpresa, Long idNaturezaOperacao, Long idSubEspecie, Long idUF) {
        Query q = query("select distinct p from ParametrizacaoCtbModFiscal p "
                + " inner join p.grupoEmpresa g "
                + "inner join p.naturezaOperacao nats "
                + "inner join nats.naturezaOperacao n "
                + "inner join p.subEspecie subs "
                + "inner join subs.subEspecie s "
                + "inner join p.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "where "
                + " g.identificador  = :idGrupoEmpresa "
                + " and n.identificador= :idNaturezaOperacao "
                + "and s.identificador = :idSubEspecie "
                + "and u.identificador = :idUF");

        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idNaturezaOperacao", idNaturezaOperacao);
        q.setLong("idSubEspecie", idSubEspecie);
        q.setLong("idUF", idUF);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Company counterpart of getByGrupoModUF: the parametrization must list the company in its
     * empresas collection, and the group is not joined at all.
     */
    public ParametrizacaoCtbModFiscal getByEmpModUF(Long idEmpresa, Long idModeloFiscal, Long idUf) {
        Query q = query("select distinct pm from ParamCtbModFiscalModeloFiscal p "
                + "inner join p.parametrizacaoCtbModFiscal pm "
                + "inner join p.modeloFiscal m "
                + "inner join pm.empresas emps "
                + "inner join emps.empresa e "
                + "inner join pm.ufs uns  "
                + "inner join uns.unidadeFederativa u "
                + "where "
                + " e.identificador = :idEmpresa "
                + "and m.identificador = :idModeloFiscal "
                + "and u.identificador = :idUf");

        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idModeloFiscal", idModeloFiscal);
        q.setLong("idUf", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * The argument order puts idSubEspecie second and idNatOperacao third, the reverse of
     * getByGrupoNatSubUF, so callers must not swap them.
     */
    public ParametrizacaoCtbModFiscal getByEmpSubNatUF(Long idEmpresa, Long idSubEspecie, Long idNatOperacao, Long idUf) {
        Query q = query("select distinct p from ParametrizacaoCtbModFiscal p "
                + " inner join p.empresas emps  "
                + "inner join emps.empresa e "
                + "inner join p.naturezaOperacao nats "
                + "inner join nats.naturezaOperacao n "
                + "inner join p.subEspecie subs "
                + "inner join subs.subEspecie s "
                + "inner join p.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "where "
                + " e.identificador  = :idEmpresa "
                + " and n.identificador= :idNatOperacao "
                + "and s.identificador = :idSubEspecie "
                + "and u.identificador = :idUF");

        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idNatOperacao", idNatOperacao);
        q.setLong("idSubEspecie", idSubEspecie);
        q.setLong("idUF", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Example: group 1, naturezaOperacao 10, subEspecie 20, category 30, UF 40 and classification
     * 50 return a parametrization of group 1 only if each of its five link collections holds the
     * matching id. Missing any one link excludes it.
     */
    public ParametrizacaoCtbModFiscal getGrupoNatSubCatUFClass(Long idGrupoEmpresa, Long idNaturezaOperacao, Long idSubEspecie, Long idCategoriaPessoa, Long idUf, Long idClassificacao) {
        Query q = query("select distinct p from ParametrizacaoCtbModFiscal p  "
                + "inner join p.grupoEmpresa g "
                + "inner join p.naturezaOperacao nats "
                + "inner join nats.naturezaOperacao n "
                + "inner join p.subEspecie subs "
                + "inner join subs.subEspecie s "
                + "inner join p.ufs ufs "
                + "inner join ufs.unidadeFederativa u "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa c "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "where "
                + " g.identificador  = :idGrupoEmpresa  "
                + "and n.identificador= :idNaturezaOperacao "
                + "and s.identificador = :idSubEspecie "
                + "and c.identificador = :idCategoriaPessoa "
                + "and cla.identificador = :idClassificacao "
                + "and u.identificador = :idUf");

        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idNaturezaOperacao", idNaturezaOperacao);
        q.setLong("idSubEspecie", idSubEspecie);
        q.setLong("idCategoriaPessoa", idCategoriaPessoa);
        q.setLong("idClassificacao", idClassificacao);
        q.setLong("idUf", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Arguments arrive as company, model, category, UF and classification. The bindings below go
     * by name, so their order does not matter.
     */
    public ParametrizacaoCtbModFiscal getByEmpModCatUFClass(Long idEmpresa, Long idModeloFiscal, Long idCategoriaPessoa, Long idUf, Long idClassificacao) {
        // The select path p.parametrizacaoCtbModFiscal and the alias pm used by the filters name
        // the same parametrization. distinct collapses the rows multiplied by the collection
        // joins.
        Query q = query("select distinct p.parametrizacaoCtbModFiscal from ParamCtbModFiscalModeloFiscal p "
                + "inner join p.modeloFiscal m "
                + "inner join p.parametrizacaoCtbModFiscal pm  "
                + "inner join pm.empresas emps  "
                + "inner join emps.empresa e "
                + "inner join pm.ufs uns  "
                + "inner join uns.unidadeFederativa u "
                + "inner join pm.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa c "
                + "inner join pm.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "where "
                + " e.identificador = :idEmpresa "
                + "and m.identificador = :idModeloFiscal "
                + "and c.identificador = :idCategoriaPessoa "
                + "and cla.identificador = :idClassificacao "
                + "and u.identificador = :idUf");

        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idModeloFiscal", idModeloFiscal);
        q.setLong("idCategoriaPessoa", idCategoriaPessoa);
        q.setLong("idClassificacao", idClassificacao);
        q.setLong("idUf", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Company version of getGrupoSubNatCatUFClass, with the same argument order: company,
     * subEspecie, naturezaOperacao, category, UF, classification.
     */
    public ParametrizacaoCtbModFiscal getByEmpSubNatCatUFClass(Long idEmpresa, Long idSubEspecie, Long idNatOperacao, Long idCategoriaPessoa, Long idUf, Long idClassificacao) {
        Query q = query("select distinct p from ParametrizacaoCtbModFiscal p  "
                + "inner join p.empresas emps  "
                + "inner join emps.empresa e "
                + "inner join p.naturezaOperacao nats "
                + "inner join nats.naturezaOperacao n "
                + "inner join p.subEspecie subs "
                + "inner join subs.subEspecie s "
                + "inner join p.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa c "
                + "inner join p.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "where "
                + " e.identificador  = :idEmpresa "
                + " and n.identificador= :idNatOperacao "
                + "and s.identificador = :idSubEspecie "
                + " and c.identificador = :idCategoriaPessoa "
                + "and cla.identificador = :idClassificacao "
                + "and u.identificador = :idUf");

        q.setLong("idEmpresa", idEmpresa);
        q.setLong("idNatOperacao", idNatOperacao);
        q.setLong("idSubEspecie", idSubEspecie);
        q.setLong("idCategoriaPessoa", idCategoriaPessoa);
        q.setLong("idClassificacao", idClassificacao);
        q.setLong("idUf", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Group-level twin of getByEmpModCatUFClass. It starts from the fiscal model link entity and
     * selects pm.
     */
    public ParametrizacaoCtbModFiscal getByGrupoModCatUFClass(Long idGrupoEmpresa, Long idModeloFiscal, Long idCategoriaPessoa, Long idUf, Long idClassificacao) {
        Query q = query("select distinct pm from ParamCtbModFiscalModeloFiscal p "
                + "inner join p.modeloFiscal m "
                + "inner join p.parametrizacaoCtbModFiscal pm "
                + "inner join pm.grupoEmpresa g "
                + "inner join pm.categoriaPessoa cats "
                + "inner join cats.categoriaPessoa c "
                + "inner join pm.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "inner join pm.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "where "
                + " g.identificador = :idGrupoEmpresa "
                + "and m.identificador = :idModeloFiscal "
                + "and c.identificador = :idCategoriaPessoa "
                + "and cla.identificador = :idClassificacao "
                + "and u.identificador = :idUf");

        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idModeloFiscal", idModeloFiscal);
        q.setLong("idCategoriaPessoa", idCategoriaPessoa);
        q.setLong("idClassificacao", idClassificacao);
        q.setLong("idUf", idUf);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Filters exactly as getGrupoNatSubCatUFClass does, but the subEspecie and naturezaOperacao
     * arguments are swapped and the UF placeholder is named idUF.
     */
    public ParametrizacaoCtbModFiscal getGrupoSubNatCatUFClass(Long idGrupoEmpresa, Long idSubEspecie, Long idNatOperacao, Long idCategoriaPessoa, Long idUF, Long idClassificacao) {
        Query q = query("select distinct p from ParametrizacaoCtbModFiscal p  "
                + "inner join p.grupoEmpresa g "
                + "inner join p.naturezaOperacao nats "
                + "inner join nats.naturezaOperacao n "
                + "inner join p.subEspecie subs "
                + "inner join subs.subEspecie s "
                + "inner join p.categoriaPessoa cats  "
                + "inner join cats.categoriaPessoa c  "
                + "inner join p.ufs uns "
                + "inner join uns.unidadeFederativa u "
                + "inner join p.classificacoesPessoa classi "
                + "inner join classi.classificacaoPessoa cla "
                + "where "
                + " g.identificador  = :idGrupoEmpresa "
                + " and n.identificador= :idNatOperacao "
                + "and s.identificador = :idSubEspecie "
                + "and c.identificador = :idCategoriaPessoa "
                + "and cla.identificador = :idClassificacao "
                + "and u.identificador = :idUF");

        q.setLong("idGrupoEmpresa", idGrupoEmpresa);
        q.setLong("idNatOperacao", idNatOperacao);
        q.setLong("idSubEspecie", idSubEspecie);
        q.setLong("idCategoriaPessoa", idCategoriaPessoa);
        q.setLong("idClassificacao", idClassificacao);
        q.setLong("idUF", idUF);
        q.setMaxResults(1);
        return (ParametrizacaoCtbModFiscal) q.uniqueResult();
    }

    /**
     * Returns the parametrizations linked through modelosFiscais to a fiscal model whose id is in
     * ids. createAlias produces inner joins, so parametrizations with no fiscal model link are
     * absent.
     */
    @SuppressWarnings("unchecked")
    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByModeloFiscal(List<Long> ids) {
        Criteria criteria = criteria();
        criteria.createAlias("modelosFiscais", "paramMod");
        criteria.createAlias("paramMod.modeloFiscal", "mf");
        criteria.add(this.in("mf.identificador", ids));
        // No distinct projection or result transformer is set, so a parametrization linked to two
        // of the listed ids can appear twice in the list.
        return (List<ParametrizacaoCtbModFiscal>) criteria.list();
    }

    /**
     * Same pattern over the naturezaOperacao link collection and its naturezaOperacao property.
     */
    @SuppressWarnings("unchecked")
    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByNaturezaOperacao(List<Long> ids) {
        Criteria criteria = criteria();
        criteria.createAlias("naturezaOperacao", "paramNat");
        criteria.createAlias("paramNat.naturezaOperacao", "nat");
        criteria.add(this.in("nat.identificador", ids));
        return (List<ParametrizacaoCtbModFiscal>) criteria.list();
    }

    /**
     * Same pattern over the subEspecie links. The aliases paramSub and subEsp exist only within
     * this criteria.
     */
    @SuppressWarnings("unchecked")
    public List<ParametrizacaoCtbModFiscal> findParametrizacoesBySubespecie(List<Long> ids) {
        Criteria criteria = criteria();
        criteria.createAlias("subEspecie", "paramSub");
        criteria.createAlias("paramSub.subEspecie", "subEsp");
        criteria.add(this.in("subEsp.identificador", ids));
        return (List<ParametrizacaoCtbModFiscal>) criteria.list();
    }

    /**
     * Same pattern over the empresas links, matching company ids.
     */
    @SuppressWarnings("unchecked")
    public List<ParametrizacaoCtbModFiscal> findParametrizacoesByEmpresa(List<Long> ids) {
        Criteria criteria = criteria();
        criteria.createAlias("empresas", "paramEmp");
        criteria.createAlias("paramEmp.empresa", "emp");
        criteria.add(this.in("emp.identificador", ids));
        return (List<ParametrizacaoCtbModFiscal>) criteria.list();
    }

}
