/*
 * Spring repository for TiposDefeitos entities with Long ids; it inherits everything from the
 * generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TiposDefeitos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTiposDefeitosImpl extends DaoGenericEntityImpl<TiposDefeitos, Long> {
}
