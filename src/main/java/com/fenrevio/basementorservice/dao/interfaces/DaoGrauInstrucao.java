/*
 * GrauInstrucao data access keyed by Long, adding a single-result lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GrauInstrucao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoGrauInstrucao extends DAOGenericEntity<GrauInstrucao, Long> {

    GrauInstrucao getByCodigo(String codigo);
}
