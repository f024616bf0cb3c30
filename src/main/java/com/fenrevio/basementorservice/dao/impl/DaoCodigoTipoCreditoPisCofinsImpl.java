/*
 * Spring repository for CodigoTipoCreditoPisCofins entities with Long keys, adding a lookup by
 * code to the inherited generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CodigoTipoCreditoPisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCodigoTipoCreditoPisCofinsImpl extends DaoGenericEntityImpl<CodigoTipoCreditoPisCofins, Long> {

    /**
     * Filters on equality of the codigo property and hands the result to the inherited toUnique.
     */
    public CodigoTipoCreditoPisCofins getByCodigo(String codigo) {
        return toUnique(restrictions(eq("codigo", codigo)));
    }

}
