/*
 * Spring repository for NodoGrupo entities with Long keys; every operation comes from the generic
 * base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNodoGrupoImpl extends DaoGenericEntityImpl<NodoGrupo, java.lang.Long> {


}
