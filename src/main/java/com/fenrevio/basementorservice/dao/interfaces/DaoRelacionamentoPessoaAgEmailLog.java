/*
 * Extends DAOGenericEntity, typed on RelacionamentoPessoaAgEmailLog and Long, with one get method
 * that takes a Date and returns a List.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoRelacionamentoPessoaAgEmailLog
        extends DAOGenericEntity<RelacionamentoPessoaAgEmailLog, Long>{

    List<RelacionamentoPessoaAgEmailLog> get(Date data);

}
