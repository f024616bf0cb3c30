/*
 * Data access contract for MovPtoColaborador entities, adding one aggregate query per Colaborador.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.MovPtoColaborador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoMovPtoColaborador extends DAOGenericEntity<MovPtoColaborador, Long> {

    /**
     * Returns a Long, not entities, for one Colaborador over a date range, filtered by a Short
     * movement type.
     */
    Long getDiasDesconto(Colaborador colaborador, Date dataInicio, Date dataFinal, Short tipoMovimento);
}
