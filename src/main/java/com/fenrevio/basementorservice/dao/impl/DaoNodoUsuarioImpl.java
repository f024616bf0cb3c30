/*
 * Spring repository for NodoUsuario entities with Long keys, relying only on the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NodoUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNodoUsuarioImpl extends DaoGenericEntityImpl<NodoUsuario, java.lang.Long>{
    
}
