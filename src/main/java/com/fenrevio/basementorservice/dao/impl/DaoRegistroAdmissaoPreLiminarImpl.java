/*
 * Spring repository for RegistroAdmissaoPreLiminar entities with Long keys, relying solely on
 * inherited DaoGenericEntityImpl behaviour.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegistroAdmissaoPreLiminar;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegistroAdmissaoPreLiminarImpl extends DaoGenericEntityImpl<RegistroAdmissaoPreLiminar, Long> {
}
