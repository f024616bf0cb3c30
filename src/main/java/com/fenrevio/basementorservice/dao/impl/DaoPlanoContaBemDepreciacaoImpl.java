/*
 * Finds the PlanoContaBemDepreciacao for one pair of depreciation type and asset type. Both must
 * match, and at most one row is expected for the pair.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PlanoContaBemDepreciacao;
import com.fenrevio.basementor.model.vo.TipoBem;
import com.fenrevio.basementor.model.vo.TipoDepreciacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanoContaBemDepreciacaoImpl extends DaoGenericEntityImpl<PlanoContaBemDepreciacao, Long> {

    public PlanoContaBemDepreciacao get(TipoDepreciacao tipoDepreciacao, TipoBem tipoBem){
        return toUnique(restrictions(eq("tipoDepreciacao", tipoDepreciacao), eq("tipoBem", tipoBem)));
    }
}
