/*
 * Exposes the inherited generic DAO operations for RequisitosFuncoes entities keyed by Long,
 * adding no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RequisitosFuncoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRequisitosFuncoesImpl extends DaoGenericEntityImpl<RequisitosFuncoes, Long> {

}
