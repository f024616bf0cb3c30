/*
 * Spring service for SuiteVersao entities on the generic Long-keyed entity service, adding a
 * lookup by VersaoMentor.
 */
package com.fenrevio.basementorservice.service.impl.suiteversao;

import com.fenrevio.basementor.model.vo.SuiteVersao;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.impl.DaoSuiteVersaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSuiteVersaoImpl extends ServiceGenericEntityImpl<SuiteVersao, Long, DaoSuiteVersaoImpl> {

    @Autowired
    public ServiceSuiteVersaoImpl(DaoSuiteVersaoImpl dao) {
        super(dao);
    }

    /**
     * Returns a single SuiteVersao; what comes back when no suite matches is up to the DAO.
     */
    public SuiteVersao getSuiteVersao(VersaoMentor versao) {
        return getDao().getSuiteVersao(versao);
    }
}
