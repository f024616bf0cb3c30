/*
 * Looks up the stock-centre asset record tied to one leased contract asset, using the generic
 * DAO's criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AtivoCentroEstoque;
import com.fenrevio.basementor.model.vo.ContratoLocacaoBem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoAtivoCentroEstoque;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAtivoCentroEstoqueImpl extends DaoGenericEntityImpl<AtivoCentroEstoque, Long> implements DaoAtivoCentroEstoque {

    @Override
    public AtivoCentroEstoque getAtivoCentroEstoque(ContratoLocacaoBem cBem) {
        // Matches on the ativoBem property and reduces the result to a single record through
        // toUnique.
        return toUnique(restrictions(criteria(), eq("ativoBem", cBem)));
    }

}
