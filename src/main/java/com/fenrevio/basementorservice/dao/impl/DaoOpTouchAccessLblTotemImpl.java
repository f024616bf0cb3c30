/*
 * Spring repository for OpTouchAccessLblTotem entities keyed by Long; all operations come from the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpTouchAccessLblTotem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpTouchAccessLblTotemImpl extends DaoGenericEntityImpl<OpTouchAccessLblTotem, Long> {
}
