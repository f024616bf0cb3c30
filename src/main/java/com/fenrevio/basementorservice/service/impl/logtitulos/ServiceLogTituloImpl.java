/*
 * Spring service for title log entries. Its only addition to the inherited generic entity
 * operations is a lookup of logs for a given title, delegated to the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.logtitulos;

import com.fenrevio.basementor.model.vo.LogTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.impl.DaoLogTitulosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogTituloImpl extends ServiceGenericEntityImpl<LogTitulos, Long, DaoLogTitulosImpl> {

    @Autowired
    public ServiceLogTituloImpl(DaoLogTitulosImpl genericDao) {
        super(genericDao);
    }

    /**
     * There are no checks here, so a null title is handed to the DAO as is.
     */
    public List<LogTitulos> get(Titulo t) {
        return this.getDao().get(t);
    }
}
