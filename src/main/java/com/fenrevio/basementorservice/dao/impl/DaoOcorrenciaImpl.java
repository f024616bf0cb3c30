/*
 * Repository bean for Ocorrencia entities with Long keys; all data access comes from the generic
 * parent DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Ocorrencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOcorrenciaImpl extends DaoGenericEntityImpl<Ocorrencia, Long> {

}
