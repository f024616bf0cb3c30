/*
 * Repository for EsocContracaoMenorAprendiz keyed by Long. Its operations all come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocContracaoMenorAprendiz;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocContracaoMenorAprendizImpl extends DaoGenericEntityImpl<EsocContracaoMenorAprendiz, Long> {
}
