/*
 * Spring repository for NodoGrupoMobile entities with Long keys, relying only on the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NodoGrupoMobile;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNodoGrupoMobileImpl extends DaoGenericEntityImpl<NodoGrupoMobile, java.lang.Long> {



}
