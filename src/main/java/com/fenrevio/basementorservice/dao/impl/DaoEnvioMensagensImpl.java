/*
 * Repository for EnvioMensagens that has only the generic DAO operations, with Long identifiers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEnvioMensagensImpl extends DaoGenericEntityImpl<EnvioMensagens, Long> {
}
