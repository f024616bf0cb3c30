/*
 * Repository bean for AvaliadorExpTabExp that only inherits the generic Long-keyed persistence
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AvaliadorExpTabExp;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAvaliadorExpTabExpImpl extends DaoGenericEntityImpl<AvaliadorExpTabExp, Long>{

}
