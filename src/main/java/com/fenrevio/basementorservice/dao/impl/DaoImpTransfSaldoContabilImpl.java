/*
 * Repository for ImpTransfSaldoContabil that finds the one record for a given empresa,
 * dataEscrituracao and import type, on top of the inherited generic access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabil;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository
public class DaoImpTransfSaldoContabilImpl extends DaoGenericEntityImpl<ImpTransfSaldoContabil,Long>{

    public DaoImpTransfSaldoContabilImpl() {
    }

    public ImpTransfSaldoContabil get(Empresa empresa, Date dataEscrituracao, ConstEnumImpTransfSaldoContabil tipoImportacao){
        return toUnique(restrictions(
                eq("empresa", empresa),
                eq("dataEscrituracao", dataEscrituracao),
                eq("tipoImportacao", tipoImportacao.getValue())
        ));
    }

}
