/*
 * Spring repository for InputDataAIUser entities keyed by Long; every operation comes from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InputDataAIUser;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoInputDataAIUserImpl extends DaoGenericEntityImpl<InputDataAIUser, Long> {
}
