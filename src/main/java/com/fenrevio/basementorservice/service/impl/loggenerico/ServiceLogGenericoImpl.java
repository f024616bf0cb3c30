/*
 * Service for LogGenerico entities built on ServiceGenericEntityImpl with a Long id; besides the
 * inherited operations it only exposes inativarTodos, which passes the given EnumConstLogGenerico
 * key straight to the DAO's inativarTodos with no checks of its own.
 */
package com.fenrevio.basementorservice.service.impl.loggenerico;

import com.fenrevio.basementor.constants.enums.loggenerico.EnumConstLogGenerico;
import com.fenrevio.basementor.model.vo.LogGenerico;
import com.fenrevio.basementorservice.dao.impl.DaoLogGenericoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogGenericoImpl extends ServiceGenericEntityImpl<LogGenerico, Long, DaoLogGenericoImpl> {

    @Autowired
    public ServiceLogGenericoImpl(DaoLogGenericoImpl dao) {
        super(dao);
    }

    public void inativarTodos(EnumConstLogGenerico chave) {
        getDao().inativarTodos(chave);
    }
}
