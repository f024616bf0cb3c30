/*
 * Spring service for StatusProjeto entities on the generic Long-keyed entity service, adding one
 * read that forwards to DaoStatusProjetoImpl.
 */
package com.fenrevio.basementorservice.service.impl.statusprojeto;

import com.fenrevio.basementor.model.vo.StatusProjeto;
import com.fenrevio.basementorservice.dao.impl.DaoStatusProjetoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceStatusProjetoImpl extends ServiceGenericEntityImpl<StatusProjeto, Long, DaoStatusProjetoImpl> {

    @Autowired
    public ServiceStatusProjetoImpl(DaoStatusProjetoImpl dao) {
        super(dao);
    }

    /**
     * What counts as active is decided wholly by the DAO query, and its list is returned as is.
     */
    public List<StatusProjeto> getStatusProjetoAtivos() {
        return getDao().getStatusProjetoAtivos();
    }

}
