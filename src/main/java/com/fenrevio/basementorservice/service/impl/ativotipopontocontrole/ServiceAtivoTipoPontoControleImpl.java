/*
 * Service for AtivoTipoPontoControle entities that adds one query to the generic base. It forwards
 * a Coleta to the DAO's findByColetaLimite and returns that list as is.
 */
package com.fenrevio.basementorservice.service.impl.ativotipopontocontrole;

import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementorservice.dao.impl.DaoAtivoTipoPontoControleImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtivoTipoPontoControleImpl extends ServiceGenericEntityImpl<AtivoTipoPontoControle, Long, DaoAtivoTipoPontoControleImpl> {

    @Autowired
    public ServiceAtivoTipoPontoControleImpl(DaoAtivoTipoPontoControleImpl dao) {
        super(dao);
    }

    /**
     * The coleta is passed on without a null check, so its handling is up to the DAO.
     */
    public List<AtivoTipoPontoControle> findByColetaLimite(Coleta coleta) {
        return getDao().findByColetaLimite(coleta);
    }
}
