/*
 * Lists IndicadorOperacaoServico rows flagged by indNfse or by indNfe, with each query filtering
 * on one flag column.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.IndicadorOperacaoServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorOperacaoServicoImpl extends DaoGenericEntityImpl<IndicadorOperacaoServico, Long> {

    public List<IndicadorOperacaoServico> findIndicadorOperacaoServicoNfse() {
        // The flag is compared with the value of the SIM constant, so a row holding any other
        // value in indNfse is left out. The indNfe query follows the same rule.
        return this.query("FROM IndicadorOperacaoServico i WHERE i.indNfse = :indNfse")
                .setParameter("indNfse", EnumConstantsMentorSimNao.SIM.getValue())
                .list();
    }

    public List<IndicadorOperacaoServico> findIndicadorOperacaoServicoNfe() {
        return this.query("FROM IndicadorOperacaoServico i WHERE i.indNfe = :indNfe")
                .setParameter("indNfe", EnumConstantsMentorSimNao.SIM.getValue())
                .list();
    }

}
