/*
 * Spring service for EnvioEmailBI entities keyed by Long that adds the pending-send query of
 * ServiceEnvioEmailBI. The constructor hands the DAO to the generic base, and
 * getEnviosEmailBIPendentes reads it back through getGenericDao to delegate the query.
 */
package com.fenrevio.basementorservice.service.impl.envioemailbi;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementorservice.dao.impl.DaoEnvioEmailBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceEnvioEmailBI;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEnvioEmailBIImpl extends ServiceGenericEntityImpl<EnvioEmailBI, Long, DaoEnvioEmailBIImpl> implements ServiceEnvioEmailBI {

    @Autowired
    public ServiceEnvioEmailBIImpl(DaoEnvioEmailBIImpl genericDao) {
        super(genericDao);
    }

    @Override
    public List<EnvioEmailBI> getEnviosEmailBIPendentes() {
        // The result is whatever the DAO returns, without filtering or sorting here.
        return getGenericDao().getEnviosEmailBIPendentes();
    }
}
