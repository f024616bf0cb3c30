/*
 * Repository for TributacaoLucro that adds a lookup by codigo to the inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TributacaoLucro;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTributacaoLucroImpl extends DaoGenericEntityImpl<TributacaoLucro, Long> {

    /**
     * Equality on codigo is reduced to one record through toUnique, so codigo is expected to
     * identify a single row.
     */
    public TributacaoLucro findByCodigo(String codigo){
        return toUnique(
                restrictions(
                    eq("codigo", codigo)
                )
        );
    }
}
