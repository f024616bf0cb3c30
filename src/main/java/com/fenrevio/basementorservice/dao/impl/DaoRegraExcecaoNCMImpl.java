/*
 * Spring repository for RegraExcecaoNCM entities with a Long key, adding nothing to the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegraExcecaoNCM;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegraExcecaoNCMImpl extends DaoGenericEntityImpl<RegraExcecaoNCM, Long> {

}
