/*
 * Spring repository for VerbasRescisorias keyed by Long, relying only on the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VerbasRescisorias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVerbasRescisoriasImpl extends DaoGenericEntityImpl<VerbasRescisorias, Long> {

}
