/*
 * Spring repository bean for ModeloPneu entities keyed by Long, with no query methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ModeloPneu;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloPneuImpl extends DaoGenericEntityImpl<ModeloPneu, java.lang.Long> {

}
