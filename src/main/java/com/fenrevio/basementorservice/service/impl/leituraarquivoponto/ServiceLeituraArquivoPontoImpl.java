/*
 * Persistence service for LeituraArquivoPonto with no behaviour of its own. Every operation comes
 * from ServiceGenericEntityImpl, working through the DAO passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.leituraarquivoponto;

import com.fenrevio.basementor.model.vo.LeituraArquivoPonto;
import com.fenrevio.basementorservice.dao.impl.DaoLeituraArquivoPontoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLeituraArquivoPontoImpl extends ServiceGenericEntityImpl
        <LeituraArquivoPonto, Long, DaoLeituraArquivoPontoImpl> {

    @Autowired
    public ServiceLeituraArquivoPontoImpl(DaoLeituraArquivoPontoImpl genericDao) {
        super(genericDao);
    }

}
