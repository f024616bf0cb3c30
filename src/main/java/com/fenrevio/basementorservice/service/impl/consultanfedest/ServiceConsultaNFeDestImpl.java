/*
 * Delegates to the injected DAO to fetch the date of the most recent query. The inherited generic
 * entity operations are obtained by passing that DAO to the superclass.
 */
package com.fenrevio.basementorservice.service.impl.consultanfedest;

import com.fenrevio.basementor.model.vo.ConsultaNFeDest;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceConsultaNFeDest;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestImpl extends ServiceGenericEntityImpl<ConsultaNFeDest, Long, DaoConsultaNFeDestImpl> implements ServiceConsultaNFeDest {

    @Autowired
    public ServiceConsultaNFeDestImpl(DaoConsultaNFeDestImpl genericDao) {
        super(genericDao);
    }

    /**
     * Reads through getGenericDao(), the DAO given to the constructor, so the result is whatever
     * that DAO's query returns, with no change here.
     */
    @Override
    public Date getDataUltimaConsulta() {
        return getGenericDao().getDataUltimaConsulta();
    }
}
