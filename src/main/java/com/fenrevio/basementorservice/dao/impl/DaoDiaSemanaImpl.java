/*
 * Spring repository for DiaSemana entities keyed by Long, relying entirely on inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DiaSemana;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDiaSemanaImpl extends DaoGenericEntityImpl<DiaSemana, Long> {

}
