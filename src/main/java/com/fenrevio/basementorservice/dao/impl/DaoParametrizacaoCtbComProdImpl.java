/*
 * Finds production accounting parametrizations through the ParametrizacaoCtbComProdSub rows that
 * link them to a subespecie, scoped by company group.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCtbComProdImpl extends DaoGenericEntityImpl<ParametrizacaoCtbComProd, Long> {

    /**
     * Matches the group id and the product's subespecie id, so the product must have a subespecie.
     * setMaxResults(1) keeps uniqueResult from failing when several parametrizations match, and
     * null comes back when none does.
     */
    public ParametrizacaoCtbComProd findParametrizacaoCtbComProducao(GrupoEmpresa grupoEmpresa, Produto produto) {
        Query q = query("select distinct p.parametrizacaoCtbComProd from ParametrizacaoCtbComProdSub p where p.parametrizacaoCtbComProd.grupoEmpresa.identificador =:grupo and p.subespecie.identificador =:subespecie");
        q.setLong("grupo", grupoEmpresa.getIdentificador());
        q.setLong("subespecie", produto.getSubEspecie().getIdentificador());
        q.setMaxResults(1);
        return (ParametrizacaoCtbComProd) q.uniqueResult();
    }

    /**
     * Compares the whole group entity rather than its id. Distinct leaves one entry per
     * parametrization however many sub rows it has.
     */
    public List<ParametrizacaoCtbComProd> findAllParametrizacaoCtbComProducao(GrupoEmpresa grupoEmpresa) {
        Query q = query("select distinct p.parametrizacaoCtbComProd from ParametrizacaoCtbComProdSub p where p.parametrizacaoCtbComProd.grupoEmpresa=:grupo");
        q.setEntity("grupo", grupoEmpresa);
        return q.list();
    }
}
