/*
 * FeriasColaborador data access keyed by Long, adding a list query for one Colaborador bounded by
 * an initial and a final Date.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.FeriasColaborador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoFeriasColaborador extends DAOGenericEntity<FeriasColaborador, Long> {

    public List<FeriasColaborador> getFerias(Colaborador colaborador, Date dataInicial, Date dataFinal);

}
