/*
 * Spring repository for ControleFluxo entities, using only the operations inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ControleFluxo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoControleFluxoImpl extends DaoGenericEntityImpl<ControleFluxo, Long> {

}
