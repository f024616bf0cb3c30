/*
 * Finds the goods code parametrization for a type of good, and reads the highest sequence already
 * used in goods codes built from that parametrization's prefix and suffix.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBem;
import com.fenrevio.basementor.model.vo.ParametrizacaoCodigoBemTipoBem;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import javax.persistence.NoResultException;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCodigoBemImpl extends DaoGenericEntityImpl<ParametrizacaoCodigoBem, Long> {

    /**
     * Filters on tipoBem through the builder's equality criterion and returns the builder's unique
     * result.
     */
    public ParametrizacaoCodigoBemTipoBem findParametrizacaoByTipoBem(TipoBem tipoBem) {
        AuxCriteriaBuilder<ParametrizacaoCodigoBemTipoBem> aux = queryBuilder(ParametrizacaoCodigoBemTipoBem.class);
        aux.equal("tipoBem", tipoBem);
        return aux.getUniqueResult();
    }

    /**
     * Runs native SQL that takes qtdeCasas characters right after the prefix from each matching
     * good's code and returns the largest one. For example, prefix AB, qtdeCasas 4 and suffix X
     * over codes AB0007X and AB0012X give 0012. The comparison is textual, so it follows numeric
     * order only for zero-padded sequences.
     */
    public String getMaxSeqCodAuxiliarProd(String prefixo, String sufixo, Integer qtdeCasas, ParametrizacaoCodigoBemTipoBem p) {
        String query = "select max(substring(b.codigo from " + (prefixo.length() + 1) + " for " + qtdeCasas + " ))  from Bem b " +
                " inner join TIPO_BEM tb on tb.ID_TIPO_BEM = b.ID_TIPO_BEM" +
                " inner join PARAM_CODIGO_BEM_TIPO_BEM pp on tb.ID_TIPO_BEM = pp.ID_TIPO_BEM" +
                " where upper(b.codigo) like upper(:prefixo) and upper(b.codigo) like upper(:sufixo) and pp.ID_PARAM_COD_BEM_TIPO_BEM = :idParam ";
        Query q = sqlQuery(query);
        q.setParameter("prefixo", prefixo + "%");
        q.setParameter("sufixo", "%" + sufixo);
        q.setParameter("idParam", p.getIdentificador());
        q.setMaxResults(1);

        // No row yields null instead of an exception.
        try {
            return (String) q.getSingleResult();
        } catch (NoResultException e) {
            return null;
        }

    }

}
