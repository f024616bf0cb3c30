/*
 * Repository for TipoItemSped entities that inherits generic persistence from DaoGenericEntityImpl
 * and adds two single-row lookups: one by the linked NaturezaOperacao, one by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.TipoItemSped;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoItemSpedImpl extends DaoGenericEntityImpl<TipoItemSped, Long> {

    public DaoTipoItemSpedImpl() {
    }

    public TipoItemSped get(NaturezaOperacao naturezaOperacao) {
        // A null argument returns null at once, so no query is built or run.
        if (naturezaOperacao == null) {
            return null;
        }
        // Matches the naturezaOperacao association and gives the filtered criteria to toUnique for
        // one row.
        return toUnique(
                restrictions(
                        eq("naturezaOperacao", naturezaOperacao)
                )
        );
    }

    /**
     * Filters codigo through queryBuilder and takes getUniqueResult.
     */
    public TipoItemSped findByCodigo(String value) {
        AuxCriteriaBuilder<TipoItemSped> builder = queryBuilder();
        builder.equal("codigo", value);
        return builder.getUniqueResult();
    }

}
