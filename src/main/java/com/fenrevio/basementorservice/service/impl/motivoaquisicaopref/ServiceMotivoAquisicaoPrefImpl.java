/*
 * Spring service for MotivoAquisicaoPref that inherits the generic entity operations from its base
 * and adds one lookup that forwards to DaoMotivoAquisicaoPrefImpl.
 */
package com.fenrevio.basementorservice.service.impl.motivoaquisicaopref;

import com.fenrevio.basementor.model.vo.MotivoAquisicaoPref;
import com.fenrevio.basementorservice.dao.impl.DaoMotivoAquisicaoPrefImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Classe de serviço para {@link MotivoAquisicaoPref}.
 */
@Service
public class ServiceMotivoAquisicaoPrefImpl extends ServiceGenericEntityImpl<MotivoAquisicaoPref, Long, DaoMotivoAquisicaoPrefImpl> {

    @Autowired
    public ServiceMotivoAquisicaoPrefImpl(DaoMotivoAquisicaoPrefImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's findAtivos result unchanged, with no filtering or caching here; the DAO
     * comes from the inherited getDao().
     */
    public List<MotivoAquisicaoPref> findAtivos() {
        return getDao().findAtivos();
    }

}
