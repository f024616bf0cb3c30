/*
 * Finds the ParamCodAuxProduto for an especie/subespecie pair using a three-step fallback: a row
 * linked to both, then a row linked to the subespecie, then a row linked to the especie, otherwise
 * null. Each step is a JPA query capped at one result, and each turns NoResultException into null.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.ParamCodAuxProduto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParamCodAuxProdutoImpl extends DaoGenericEntityImpl<ParamCodAuxProduto, Long> {


    public ParamCodAuxProduto findParamCodAuxProduto(Especie especie, SubEspecie subEspecie) {
        // Inner joins on both collections require one row linked to this especie and this
        // subespecie at once. distinct removes repeated rows the joins can produce.
        String hql = "select distinct p from ParamCodAuxProduto p inner join p.especies e  inner join p.subEspecies s where  e.especie = :especie and s.subEspecie = :subEspecie";
        Query q = query(hql);
        q.setParameter("especie", especie);
        q.setParameter("subEspecie", subEspecie);
        // Capping at one row keeps getSingleResult from throwing NonUniqueResultException when
        // several rows qualify.
        q.setMaxResults(1);
        ParamCodAuxProduto p = null;
        try {
            p = (ParamCodAuxProduto) q.getSingleResult();
        } catch (NoResultException ignored) {
        }

        if (p != null) {
            return p;
        }

        // The subespecie lookup runs before the especie lookup, so a subespecie-only match wins
        // over an especie-only match.
        p = findParamCodAuxProdutoPorSubEspecie(subEspecie);

        if (p != null) {
            return p;
        }

        p = findParamCodAuxProdutoPorEspecie(especie);

        return p;

    }

    private ParamCodAuxProduto findParamCodAuxProdutoPorSubEspecie(SubEspecie subEspecie) {
        String hql = "select distinct p from ParamCodAuxProduto p inner join p.subEspecies s  where  s.subEspecie = :subEspecie";
        Query q = query(hql);
        q.setParameter("subEspecie", subEspecie);
        q.setMaxResults(1);
        try {
            return (ParamCodAuxProduto) q.getSingleResult();
        } catch (NoResultException ignored) {
            return null;
        }
    }

    private ParamCodAuxProduto findParamCodAuxProdutoPorEspecie(Especie especie) {
        String hql = "select distinct p from ParamCodAuxProduto p inner join p.especies e  where  e.especie = :especie";
        Query q = query(hql);
        q.setParameter("especie", especie);
        q.setMaxResults(1);
        try {
            return (ParamCodAuxProduto) q.getSingleResult();
        } catch (NoResultException ignored) {
            return null;
        }
    }
}
