/*
 * Repository bean for ObjectObsDinamica entities with Long keys; every operation is inherited from
 * the generic parent DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ObjectObsDinamica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoObjectObsDinamicaImpl extends DaoGenericEntityImpl<ObjectObsDinamica, Long> {
}
