/*
 * Repository bean for LogConexaoUsuario with Long keys and no extra queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogConexaoUsuario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogConexaoUsuarioImpl extends DaoGenericEntityImpl<LogConexaoUsuario, Long> {
}
