/*
 * Spring repository for DesligamentoCaged entities keyed by Long, relying entirely on inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DesligamentoCaged;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDesligamentoCagedImpl extends DaoGenericEntityImpl<DesligamentoCaged, Long> {

}
