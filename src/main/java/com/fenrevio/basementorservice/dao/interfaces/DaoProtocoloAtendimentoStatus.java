/*
 * Extends DAOGenericEntity, typed on ProtocoloAtendimentoStatus and Long, with two list queries.
 * One takes no arguments, and the other is filtered by a primitive short tipo, so a null tipo
 * cannot be passed.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoProtocoloAtendimentoStatus extends DAOGenericEntity<ProtocoloAtendimentoStatus, Long> {

    List<ProtocoloAtendimentoStatus> getStatusValEncerrarAtend();

    List<ProtocoloAtendimentoStatus> getStatusByTipo(short tipo);
}
