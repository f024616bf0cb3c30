/*
 * Spring repository for ControleArmarioColaborador entities, with only the operations inherited
 * from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ControleArmarioColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoControleArmarioColaboradorImpl extends DaoGenericEntityImpl<ControleArmarioColaborador, Long> {
}
