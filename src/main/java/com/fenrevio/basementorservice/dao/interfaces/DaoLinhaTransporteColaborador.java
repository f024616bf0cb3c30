/*
 * LinhaTransporteColaborador data access keyed by Long, adding list queries scoped to one
 * PeriodoFolhaPagamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoLinhaTransporteColaborador extends DAOGenericEntity<LinhaTransporteColaborador, Long> {

    List<LinhaTransporteColaborador> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodoFolhaPagamento);

    /**
     * Same period query narrowed to one Colaborador; it still returns a List, so several records
     * can come back for one Colaborador.
     */
    List<LinhaTransporteColaborador> getBeneficiosColabAtivosPorColaborador(PeriodoFolhaPagamento periodoFolhaPagamento, Colaborador colaborador);
}
