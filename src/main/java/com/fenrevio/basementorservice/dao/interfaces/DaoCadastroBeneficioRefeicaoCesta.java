/*
 * Data-access contract for CadastroBeneficioRefeicaoCesta entities, adding two lookups scoped by a
 * PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoCadastroBeneficioRefeicaoCesta extends DAOGenericEntity<CadastroBeneficioRefeicaoCesta, Long> {

    /**
     * Returns a list for the whole period, with no colaborador filter.
     */
    List<CadastroBeneficioRefeicaoCesta> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolhaPagamento);

    /**
     * Narrows the period lookup to one Colaborador and a Short tipoTicket, and returns a single
     * record instead of a list.
     */
    CadastroBeneficioRefeicaoCesta getBeneficiosColabAtivosPorColaboradorAndTipoTicket(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador, Short tipoTicket);

}
