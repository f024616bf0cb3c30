/*
 * Declares data access for ColaboradorSalario keyed by Long. It adds two period queries that each
 * take a Colaborador and one Date falling within the period.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoColaboradorSalario extends DAOGenericEntity<ColaboradorSalario, Long> {

    /**
     * Returns a boxed Double, so a caller must allow for null before unboxing it.
     */
    Double getMaiorVrSalarioColaboradorNoPeriodo(Colaborador colaborador, Date dataNoPeriodo);

    Funcao findFuncaoColaboradorNoPeriodo(Colaborador colaborador, Date dataNoPeriodo);
}
