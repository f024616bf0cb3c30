/*
 * Declares data access for VersaoMentor entities keyed by Long, with a lookup that takes an
 * Integer version number.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoVersaoMentor extends DAOGenericEntity<VersaoMentor, Long> {


    VersaoMentor getByCodigo(Integer versao);

}
