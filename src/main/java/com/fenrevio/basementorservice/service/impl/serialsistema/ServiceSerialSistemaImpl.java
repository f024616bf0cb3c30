/*
 * Service for SerialSistema entities that adds a lookup of a serial by key and company.
 */
package com.fenrevio.basementorservice.service.impl.serialsistema;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SerialSistema;
import com.fenrevio.basementorservice.dao.impl.DaoSerialSistemaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSerialSistemaImpl extends ServiceGenericEntityImpl<SerialSistema, Long, DaoSerialSistemaImpl> {

    @Autowired
    public ServiceSerialSistemaImpl(DaoSerialSistemaImpl dao) {
        super(dao);
    }

    public SerialSistema getSerial(String chave, Empresa e) {
        // Passes the key and Empresa to the DAO unchanged. How they are matched, and what is
        // returned when nothing matches, is decided there.
        return this.getDao().getSerial(chave, e);
    }

}
