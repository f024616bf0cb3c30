/*
 * Spring service for a company's IPI tax calculation records that adds one query on top of the
 * inherited generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoipi;

import com.fenrevio.basementor.model.vo.ApuracaoIPI;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoIpiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoIpiImpl extends ServiceGenericEntityImpl<ApuracaoIPI, Long, DaoApuracaoIpiImpl> {

    @Autowired
    public ServiceApuracaoIpiImpl(DaoApuracaoIpiImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's list for the period and company unchanged, so the matching rules sit in
     * the DAO.
     */
    public List<ApuracaoIPI> findApuracaoIPIPeriodo(Date periodo, Empresa empresa) {
        return getGenericDao().findApuracaoIPIPeriodo(periodo, empresa);

    }
}
