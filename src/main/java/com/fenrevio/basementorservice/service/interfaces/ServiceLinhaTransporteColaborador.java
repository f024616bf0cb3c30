/*
 * Service contract for LinhaTransporteColaborador entities with Long ids. It adds two list queries
 * scoped to a PeriodoFolhaPagamento, the second also narrowed to one Colaborador.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.LinhaTransporteColaborador;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLinhaTransporteColaborador extends ServiceGenericEntity<LinhaTransporteColaborador, Long> {

    /**
     * Covers every collaborator within the given payroll period.
     */
    List<LinhaTransporteColaborador> getBeneficiosColabAtivos(PeriodoFolhaPagamento periodo);

    /**
     * Same period query as above, with results limited to the given Colaborador.
     */
    List<LinhaTransporteColaborador> getBeneficiosColabAtivosPorColaborador(PeriodoFolhaPagamento periodo, Colaborador colaborador);

}
