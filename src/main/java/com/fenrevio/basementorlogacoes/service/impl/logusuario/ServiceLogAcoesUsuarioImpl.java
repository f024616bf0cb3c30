/*
 * Serves reads of the version-2 action log over DaoLogAcoesUsuarioImpl. getLogs hands its boolean
 * flags straight to the DAO. getStats takes Short flags, turns each one into a boolean with isSim,
 * and drops the entity name when its flag is off before calling the DAO.
 */
package com.fenrevio.basementorlogacoes.service.impl.logusuario;

import com.fenrevio.basementorlogacoes.dao.DaoLogAcoesUsuarioImpl;
import com.fenrevio.basementorlogacoes.dto.DTOLogAcoesUsuarioStat;
import com.fenrevio.basementorlogacoes.model.LogAcoesUsuario;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * User action log, version 2: saves the actions queued by DatabaseLogInterceptor and reads them
 * back for the log screens.
 */
@Service
public class ServiceLogAcoesUsuarioImpl extends ServiceGenericEntityImpl<LogAcoesUsuario, Long, DaoLogAcoesUsuarioImpl> {

    /**
     * Only this value turns a filter on; 0, any other value and null turn it off.
     */
    private static final short SIM = 1;

    @Autowired
    public ServiceLogAcoesUsuarioImpl(DaoLogAcoesUsuarioImpl dao) {
        super(dao);
    }

    public List<LogAcoesUsuario> getLogs(boolean filtrarData, Date dataInicial, Date dataFinal,
                                         boolean filtrarUsuario, Long idUsuario,
                                         boolean filtrarRegistro, Long idRegistro, String pathClass) {
        return getDao().getLogs(filtrarData, dataInicial, dataFinal, filtrarUsuario, idUsuario, filtrarRegistro, idRegistro, pathClass);
    }

    /**
     * The flags are EnumConstantsMentorSimNao values: 1 turns the filter on. The entity filter
     * takes the simple class name.
     */
    public List<DTOLogAcoesUsuarioStat> getStats(Short filtrarData, Date dataInicial, Date dataFinal,
                                                 Short filtrarUsuario, Long idUsuario,
                                                 Short filtrarEntidade, String pathEntidade) {
        // With the entity flag off the DAO gets null, so no class condition is added: (1,
        // "Pedido") filters on Pedido, while (0, "Pedido") counts every entity.
        return getDao().getStats(isSim(filtrarData), dataInicial, dataFinal, isSim(filtrarUsuario), idUsuario,
                isSim(filtrarEntidade) ? pathEntidade : null);
    }

    private static boolean isSim(Short flag) {
        // Testing null first matters, because comparing a null Short with a short unboxes it and
        // throws NullPointerException.
        return flag != null && flag == SIM;
    }
}
