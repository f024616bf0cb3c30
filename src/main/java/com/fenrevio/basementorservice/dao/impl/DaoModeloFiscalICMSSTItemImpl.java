/*
 * Finds the single ModeloFiscalICMSSTItem that applies to a tax situation made of an NCM, a
 * company, a destination state, an ICMS incidence and buyer attributes, optionally narrowed by
 * CNAE, ST category and person category. Each overload builds a Hibernate Criteria on the item. It
 * joins the item's collections and its parent modeloFiscalICMSST through aliases and adds equality
 * restrictions on their identifiers. consumidorFinal and contribuinteEstado each also accept a
 * fallback value. Results are ordered by contribuinteEstado and the first row is kept. The
 * overloads that take no CNAE parameter require the item to have no CNAEs, so CNAE-specific and
 * general rules come from separate calls.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.consumidor.EnumConstConsumidorFinal;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFiscalICMSSTItemImpl extends DaoGenericEntityImpl<ModeloFiscalICMSSTItem, java.lang.Long> {

    /**
     * Matches an item tied to the given CNAE, NCM, company, destination state, ST category and
     * incidence. Every createAlias is an inner join, so an item missing any of these associations
     * never matches. Each argument is dereferenced through getIdentificador or getValue, so none
     * may be null.
     */
    public ModeloFiscalICMSSTItem get(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa ufDestino, EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidenciaIcms, CategoriaSt categoriaIcmsSt, EnumConstantsMentorSimNao consumidorFinal) {
        Criteria c = criteria();
        c.createAlias("cnaes", "cnae");
        c.createAlias("ncms", "ncm");
        c.createAlias("categoriaST", "categoriaST");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        c.add(Restrictions.eq("cnae.identificador", cnae.getIdentificador()));
        c.add(Restrictions.eq("uf.identificador", ufDestino.getIdentificador()));
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("categoriaST.identificador", categoriaIcmsSt.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidenciaIcms.getIdentificador()));
        // An item matches when consumidorFinal equals the caller's value or the literal 2, so rows
        // stored with 2 apply to any caller.
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", (short) 2))
        );
        // The same fallback applies to contribuinteEstado: the caller's enum id or the literal 2.
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", (short) 2))
        );
        // Joining the cnaes, ncms and mod.empresas collections can return the same item several
        // times; DISTINCT_ROOT_ENTITY collapses these duplicates to one instance per item.
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        // Because of the fallback, both an exact row and a row stored with 2 can match. Ascending
        // order puts the lower contribuinteEstado code first; for example, a caller value of 1
        // wins over 2. setMaxResults(1) keeps that row, and uniqueResult returns null when nothing
        // matches.
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

    /**
     * Same lookup as the CNAE overload, but for items with no CNAE at all. isEmpty on cnaes
     * replaces the CNAE join, so an item linked to any CNAE is excluded.
     */
    public ModeloFiscalICMSSTItem get(Ncm ncm, Empresa empresa, UnidadeFederativa ufDestino, EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidenciaIcms, CategoriaSt categoriaIcmsSt, EnumConstantsMentorSimNao consumidorFinal) {
        Criteria c = criteria();
        c.createAlias("ncms", "ncm");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("categoriaST", "categoriaST");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("uf.identificador", ufDestino.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidenciaIcms.getIdentificador()));
        c.add(Restrictions.eq("categoriaST.identificador", categoriaIcmsSt.getIdentificador()));
        c.add(Restrictions.isEmpty("cnaes"));
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", (short) 2))
        );
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", (short) 2))
        );
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

    /**
     * Variant of the first lookup without an ST category. No categoriaST alias is created, so
     * items match whatever their category, including items that have none.
     */
    public ModeloFiscalICMSSTItem get(Ncm ncm, CNAE cnae, Empresa empresa, UnidadeFederativa ufDestino, EnumConstContrEstadoIcms contribuinteEstado, IncidenciaIcms incidenciaIcms, EnumConstantsMentorSimNao consumidorFinal) {
        Criteria c = criteria();
        c.createAlias("cnaes", "cnae");
        c.createAlias("ncms", "ncm");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        c.add(Restrictions.eq("cnae.identificador", cnae.getIdentificador()));
        c.add(Restrictions.eq("uf.identificador", ufDestino.getIdentificador()));
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidenciaIcms.getIdentificador()));
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", (short) 2))
        );
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", (short) 2))
        );
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

    /**
     * Narrowest key set: no CNAE and no ST category. The item must have an empty cnaes collection,
     * and its ST category is neither joined nor checked.
     */
    public ModeloFiscalICMSSTItem get(Ncm ncm, Empresa empresa
            , UnidadeFederativa ufDestino
            , EnumConstContrEstadoIcms contribuinteEstado
            , IncidenciaIcms incidenciaIcms
            , EnumConstantsMentorSimNao consumidorFinal) {
        Criteria c = criteria();
        c.createAlias("ncms", "ncm");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("uf.identificador", ufDestino.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidenciaIcms.getIdentificador()));
        c.add(Restrictions.isEmpty("cnaes"));
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", (short) 2))
        );
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", (short) 2))
        );
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

    /**
     * cnae may be null, and categoriaPessoa is read only when usarCategoriaPessoa is SIM. Every
     * other argument must be non-null. Items in any ST category qualify.
     */
    public ModeloFiscalICMSSTItem get(
            Ncm ncm
            , CNAE cnae
            , Empresa empresa
            , UnidadeFederativa uf
            , EnumConstContrEstadoIcms contribuinteEstado
            , IncidenciaIcms incidencia
            , EnumConstConsumidorFinal consumidorFinal
            , EnumConstantsMentorSimNao usarCategoriaPessoa
            , CategoriaPessoa categoriaPessoa) {
        // The default criteria() root is used here; the next overload passes
        // ModeloFiscalICMSSTItem.class explicitly.
        Criteria c = criteria();
        // The categoriaPessoa alias is created only when its restriction is added, because an
        // inner join would otherwise drop items that have no person category. With SIM,
        // categoriaPessoa must be non-null.
        if (usarCategoriaPessoa == EnumConstantsMentorSimNao.SIM) {
            c.createAlias("categoriaPessoa", "categoriaPessoa");
        }
        // When cnae is null, no CNAE join or restriction is added, so items with or without CNAEs
        // all qualify. In the next overload, a null cnae instead requires an empty CNAE set.
        if (cnae != null) {
            c.createAlias("cnaes", "cnae");
        }
        c.createAlias("ncms", "ncm");
        // categoriaST is joined although nothing filters on it, so a matching item still needs
        // some ST category.
        c.createAlias("categoriaST", "categoriaST");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        // Only items whose inativo equals NAO are considered.
        c.add(Restrictions.eq("inativo", EnumConstantsMentorSimNao.NAO.getValue()));
        if (cnae != null) {
            c.add(Restrictions.eq("cnae.identificador", cnae.getIdentificador()));
        }
        c.add(Restrictions.eq("uf.identificador", uf.getIdentificador()));
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidencia.getIdentificador()));
        // Here the fallbacks come from the enums rather than a literal: CONSUMIDOR_FINAL_INDIFERE
        // for consumidorFinal and the enum id of ISENTO for contribuinteEstado.
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", EnumConstConsumidorFinal.CONSUMIDOR_FINAL_INDIFERE.getValue()))
        );
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", EnumConstContrEstadoIcms.ISENTO.getEnumId()))
        );
        if (usarCategoriaPessoa == EnumConstantsMentorSimNao.SIM) {
            c.add(Restrictions.eq("categoriaPessoa.identificador", categoriaPessoa.getIdentificador()));
        }
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        // Same tie-break as the other overloads: the lowest contribuinteEstado comes first, one
        // row is kept, and null is returned if none matches.
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

    /**
     * Full lookup by CNAE, ST category and optional person category. cat must be non-null because
     * its identifier is read.
     */
    public ModeloFiscalICMSSTItem get(
            Ncm ncm
            , CNAE cnae
            , Empresa empresa
            , UnidadeFederativa uf
            , EnumConstContrEstadoIcms contribuinteEstado
            , IncidenciaIcms incidencia
            , CategoriaSt cat
            , EnumConstConsumidorFinal consumidorFinal
            , EnumConstantsMentorSimNao usarCategoriaPessoa
            , CategoriaPessoa categoriaPessoa) {
        Criteria c = criteria(ModeloFiscalICMSSTItem.class);
        if (usarCategoriaPessoa == EnumConstantsMentorSimNao.SIM) {
            c.createAlias("categoriaPessoa", "categoriaPessoa");
        }
        if (cnae != null) {
            c.createAlias("cnaes", "cnae");
        }
        c.createAlias("ncms", "ncm");
        c.createAlias("categoriaST", "categoriaST");
        c.createAlias("modeloFiscalICMSST", "mod");
        c.createAlias("incidenciaIcms", "inc");
        c.createAlias("mod.unidadeFederativa", "uf");
        c.createAlias("mod.empresas", "emp");
        c.add(Restrictions.eq("inativo", EnumConstantsMentorSimNao.NAO.getValue()));
        // Here a null cnae restricts results to items with no CNAEs, selecting only the general
        // rules instead of all of them.
        if (cnae != null) {
            c.add(Restrictions.eq("cnae.identificador", cnae.getIdentificador()));
        } else {
            c.add(Restrictions.isEmpty("cnaes"));
        }
        c.add(Restrictions.eq("uf.identificador", uf.getIdentificador()));
        c.add(Restrictions.eq("ncm.identificador", ncm.getIdentificador()));
        c.add(Restrictions.eq("emp.identificador", empresa.getIdentificador()));
        c.add(Restrictions.eq("categoriaST.identificador", cat.getIdentificador()));
        c.add(Restrictions.eq("inc.identificador", incidencia.getIdentificador()));
        c.add(Restrictions.or(
                Restrictions.eq("consumidorFinal", consumidorFinal.getValue()),
                Restrictions.eq("consumidorFinal", EnumConstConsumidorFinal.CONSUMIDOR_FINAL_INDIFERE.getValue()))
        );
        c.add(Restrictions.or(
                Restrictions.eq("contribuinteEstado", contribuinteEstado.getEnumId()),
                Restrictions.eq("contribuinteEstado", EnumConstContrEstadoIcms.ISENTO.getEnumId()))
        );
        if (usarCategoriaPessoa == EnumConstantsMentorSimNao.SIM) {
            c.add(Restrictions.eq("categoriaPessoa.identificador", categoriaPessoa.getIdentificador()));
        }
        c.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
        c.addOrder(Order.asc("contribuinteEstado"));
        c.setMaxResults(1);
        return (ModeloFiscalICMSSTItem) c.uniqueResult();
    }

}
