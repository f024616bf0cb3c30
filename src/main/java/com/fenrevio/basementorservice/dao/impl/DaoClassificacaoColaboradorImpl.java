/*
 * Spring repository for ClassificacaoColaborador entities keyed by Long, relying entirely on
 * inherited DaoGenericEntityImpl operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoColaboradorImpl extends DaoGenericEntityImpl<ClassificacaoColaborador, Long> {
}
