/*
 * Sums vrIrrfFerias for one company group over a payment-date range derived from a given date. The
 * query walks from each vacation period to its company, the company's data and group, and to the
 * feriasColaborador records.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PeriodoFerias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPeriodoFeriasImpl extends DaoGenericEntityImpl<PeriodoFerias, Long> {

    public Double getDetalhamentoImpostoByPeriodoGrupoEmpresa(Date dataPeriodo, Long grupoEmpresa) {
        AuxCriteriaBuilder aux = queryBuilder();

        Join jEmpresa = aux.join("empresa");
        Join jEmpresaDados = jEmpresa.join("empresaDados");
        Join jGrupoEmpresa = jEmpresaDados.join("grupoEmpresa");
        Join jFeriasColaborador = aux.join("feriasColaborador");

        aux.select(aux.getSum(AuxCriteriaBuilder.pair(jFeriasColaborador, "vrIrrfFerias", "vrIrrfFerias")));
        // The bounds are whatever ToolDate derives from dataPeriodo, and between includes both
        // ends.
        aux.between(jFeriasColaborador, "dataPagamento", ToolDate.getDataInicial(dataPeriodo), ToolDate.getDataFinal(dataPeriodo));
        aux.equal(jGrupoEmpresa, "identificador", grupoEmpresa);
        // SQL SUM over no matching rows yields null, and that null is returned as is rather than
        // turned into zero.
        return (Double) aux.getUniqueResult();
    }
}
