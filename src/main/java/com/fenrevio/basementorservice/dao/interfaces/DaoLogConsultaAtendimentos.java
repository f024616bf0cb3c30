/*
 * LogConsultaAtendimentos data access keyed by Long, adding a single-result lookup of the latest
 * log for one UsuarioClienteContSistemas.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoLogConsultaAtendimentos extends DAOGenericEntity<LogConsultaAtendimentos, Long> {

    public LogConsultaAtendimentos getLogUltimaConsulta(UsuarioClienteContSistemas usuarioCliente);

}
