/*
 * Spring service for ProtocoloAtendimentoStatus entities that adds two status lookups to the
 * inherited generic operations. Each lookup is passed without change to the injected
 * DaoProtocoloAtendimentoStatusImpl through getGenericDao(), and its result is returned as is.
 */
package com.fenrevio.basementorservice.service.impl.protocoloatendimentostatus;

import com.fenrevio.basementor.model.vo.ProtocoloAtendimentoStatus;
import com.fenrevio.basementorservice.dao.impl.DaoProtocoloAtendimentoStatusImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceProtocoloAtendimentoStatus;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProtocoloAtendimentoStatusImpl extends ServiceGenericEntityImpl<ProtocoloAtendimentoStatus, Long, DaoProtocoloAtendimentoStatusImpl>
        implements ServiceProtocoloAtendimentoStatus {

    @Autowired
    public ServiceProtocoloAtendimentoStatusImpl(DaoProtocoloAtendimentoStatusImpl genericDao) {
        super(genericDao);
    }


    @Override
    public List<ProtocoloAtendimentoStatus> getStatusValEncerrarAtend() {
        return getGenericDao().getStatusValEncerrarAtend();
    }

    /**
     * tipoStatus is a primitive short, so callers cannot pass null. The value goes to the DAO as
     * is, with no range check in this method.
     */
    @Override
    public List<ProtocoloAtendimentoStatus> getStatusByTipo(short tipoStatus) {
        return getGenericDao().getStatusByTipo(tipoStatus);
    }
}
