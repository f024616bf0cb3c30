package com.fenrevio.basementorlogacoes.service.interfaces;

import com.fenrevio.basementorlogacoes.model.Log;

import java.util.Date;
import java.util.List;

/**
 * User action log, version 1 (read only).
 */
public interface ServiceLogAcoes {

    /**
     * Actions in time order; each filter applies when its flag is on (the class filter when a
     * class is given).
     */
    List<Log> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal, boolean filtrarUsuario, Long idUsuario,
                      boolean filtrarRegistro, Long idRegistro, String pathClass);
}
