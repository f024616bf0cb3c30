/*
 * Spring repository for ViradaTrocaMedidor keyed by Long, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ViradaTrocaMedidor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoViradaTrocaMedidorImpl extends DaoGenericEntityImpl<ViradaTrocaMedidor, Long> {


}
