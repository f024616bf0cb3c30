/*
 * Spring service for LogConsultaAtendimentos records that inherits the generic entity operations
 * from its parent. It fulfils the ServiceLogConsultaAtendimentos interface by passing the
 * last-query lookup straight to DaoLogConsultaAtendimentosImpl.
 */
package com.fenrevio.basementorservice.service.impl.logconsultaatendimentos;

import com.fenrevio.basementor.model.vo.LogConsultaAtendimentos;
import com.fenrevio.basementor.model.vo.UsuarioClienteContSistemas;
import com.fenrevio.basementorservice.dao.impl.DaoLogConsultaAtendimentosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogConsultaAtendimentos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogConsultaAtendimentosImpl
        extends ServiceGenericEntityImpl<LogConsultaAtendimentos, Long, DaoLogConsultaAtendimentosImpl>
        implements ServiceLogConsultaAtendimentos {

    @Autowired
    public ServiceLogConsultaAtendimentosImpl(DaoLogConsultaAtendimentosImpl genericDao) {
        super(genericDao);
    }

    /**
     * Implements the interface method, and the DAO chooses which LogConsultaAtendimentos counts as
     * the latest for the given UsuarioClienteContSistemas.
     */
    @Override
    public LogConsultaAtendimentos getLogUltimaConsulta(UsuarioClienteContSistemas user) {
        return getGenericDao().getLogUltimaConsulta(user);
    }


}
