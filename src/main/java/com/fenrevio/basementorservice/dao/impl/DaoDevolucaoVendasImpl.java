/*
 * Lists a company's DevolucaoVendas whose generated own invoice or third-party invoice is dated
 * within a range.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DevolucaoVendas;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDevolucaoVendasImpl extends DaoGenericEntityImpl<DevolucaoVendas, java.lang.Long> {

    public List<DevolucaoVendas> findDevolucoesVendas(Date dataInicial, Date dataFinal, Empresa empresa) {
        AuxCriteriaBuilder<DevolucaoVendas> builder = queryBuilder();
        // The joins are left joins, so a return that generated only one of the two notes is kept;
        // inner joins would drop every return that lacks either note.
        Join jNotaPropria = builder.joinLeft("notaPropriaGerada");
        Join jNotaTerceiros = builder.joinLeft("notaTerceirosGerada");

        builder.equal("empresa", empresa);
        // Own notes are dated by dataEmissaoNota and third-party notes by dataEntrada, and a
        // return qualifies when either date lies between dataInicial and dataFinal.
        builder.or(
                builder.getBetween(jNotaPropria, "dataEmissaoNota", dataInicial, dataFinal),
                builder.getBetween(jNotaTerceiros, "dataEntrada", dataInicial, dataFinal)
        );

        return builder.getResultEnt();

    }
}
