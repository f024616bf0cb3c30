/*
 * Data-access contract for BaixaTituloPisCofins entities, adding to the generic Long-keyed DAO one
 * query filtered by period and company group.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.BaixaTituloPisCofins;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoBaixaTituloPisCofins extends DAOGenericEntity<BaixaTituloPisCofins, Long> {

    /**
     * The two dates delimit the period, and grupoEmpresa narrows the results to a single
     * GrupoEmpresa.
     */
    List<BaixaTituloPisCofins> getBaixaTituloPisCofinsPorPeriodoAndGrupoEmpresa(Date dataInicial, Date dataFinal, GrupoEmpresa grupoEmpresa);

}
