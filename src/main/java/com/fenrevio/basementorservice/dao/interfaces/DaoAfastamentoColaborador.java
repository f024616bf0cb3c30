/*
 * Data-access contract for AfastamentoColaborador records, adding to the generic Long-keyed DAO
 * one lookup scoped by a Colaborador and a date window.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoAfastamentoColaborador extends DAOGenericEntity<AfastamentoColaborador, Long> {

    /**
     * Results are filtered by the given colab and bounded by the dates dtInicio and dtFim.
     */
    List<AfastamentoColaborador> getAfastamentosColaborador(Colaborador colab, Date dtInicio, Date dtFim);

}
