/*
 * Declares TVChamada data access keyed by Long; its findByCodigo takes a String parameter named
 * login.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TVChamada;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTVChamada extends DAOGenericEntity<TVChamada, Long> {

    TVChamada findByCodigo(String login);
}
