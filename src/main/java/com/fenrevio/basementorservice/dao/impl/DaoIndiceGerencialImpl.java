/*
 * Registers a Spring repository for IndiceGerencial entities with Long keys; every operation comes
 * from the inherited DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings(value = {"unchecked", "ALL"})
public class DaoIndiceGerencialImpl extends DaoGenericEntityImpl<IndiceGerencial, Long> {
}
