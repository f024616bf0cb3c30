/*
 * Service contract for LogRecLancCtbGerencial entities with Long ids, plus one lookup.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogRecLancCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLogRecLancCtbGerencial extends ServiceGenericEntity<LogRecLancCtbGerencial, Long> {

    /**
     * Returns a single log located by a java.util.Date together with an Empresa.
     */
    LogRecLancCtbGerencial findLog(Date dataEntregaFinal, Empresa empresa);

}
