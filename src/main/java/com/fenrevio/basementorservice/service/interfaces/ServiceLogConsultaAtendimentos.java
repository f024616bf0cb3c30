/*
 * Service contract for LogConsultaAtendimentos entities with Long ids, plus a per-user lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLogConsultaAtendimentos extends ServiceGenericEntity<LogConsultaAtendimentos, Long> {

    /**
     * Returns a single log record, not a list, for the given UsuarioClienteContSistemas.
     */
    LogConsultaAtendimentos getLogUltimaConsulta(UsuarioClienteContSistemas usuario);

}
