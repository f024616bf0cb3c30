/*
 * Spring service over CNAB title log entries. Besides the inherited generic entity operations, it
 * offers one lookup of log rows by title id, which the injected DAO answers directly.
 */
package com.fenrevio.basementorservice.service.impl.logtitulocnab;

import com.fenrevio.basementor.model.vo.LogTituloCnab;
import com.fenrevio.basementorservice.dao.impl.DaoLogTituloCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogTituloCnabImpl extends ServiceGenericEntityImpl<LogTituloCnab, Long, DaoLogTituloCnabImpl> {

    @Autowired
    public ServiceLogTituloCnabImpl(DaoLogTituloCnabImpl dao) {
        super(dao);
    }

    /**
     * The id is not checked here, so a null id reaches the DAO query unchanged.
     */
    public List<LogTituloCnab> buscaLogByTitulo (Long idTitulo) {
        return this.getDao().buscaLogByTitulo(idTitulo);
    }
}
