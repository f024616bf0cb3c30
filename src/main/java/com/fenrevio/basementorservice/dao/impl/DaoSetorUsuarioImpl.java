/*
 * Repository for SetorUsuario entities with only the inherited generic Long-keyed DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSetorUsuarioImpl extends DaoGenericEntityImpl<SetorUsuario, Long> {
}
