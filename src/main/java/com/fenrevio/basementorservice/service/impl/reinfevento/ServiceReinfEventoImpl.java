/*
 * Spring service for ReinfEvento entities that inherits the generic entity operations and adds the
 * two ServiceReinfEvento queries, each a pass-through to the DAO. Both take the same company,
 * environment and event-type filters and differ only in the DAO query they call.
 */
package com.fenrevio.basementorservice.service.impl.reinfevento;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementorservice.dao.impl.DaoReinfEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceReinfEvento;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceReinfEventoImpl extends ServiceGenericEntityImpl<ReinfEvento, Long, DaoReinfEventoImpl> implements ServiceReinfEvento {


    @Autowired
    public ServiceReinfEventoImpl(DaoReinfEventoImpl genericDao) {
        super(genericDao);
    }


    /**
     * Returns whatever the DAO's not-sent query yields for these three filters; no filtering
     * happens here.
     */
    @Override
    public List<ReinfEvento> findEventosGeradosNaoEnviados(Empresa logedEmpresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipoEvento) {
        return getGenericDao().findEventosGeradosNaoEnviados(logedEmpresa, ambiente, tipoEvento);
    }

    /**
     * Counterpart of the not-sent query, delegating to the DAO's sent-events query with the same
     * arguments.
     */
    @Override
    public List<ReinfEvento> findEventosGeradosEnviados(Empresa logedEmpresa, ReinfIdentificacaoAmbiente ambiente, TipoEventoReinf tipoEvento) {
        return getGenericDao().findEventosGeradosEnviados(logedEmpresa, ambiente, tipoEvento);
    }
}
