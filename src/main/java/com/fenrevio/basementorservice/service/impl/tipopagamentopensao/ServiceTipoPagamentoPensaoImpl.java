/*
 * Service for TipoPagamentoPensao entities that only wires DaoTipoPagamentoPensaoImpl into the
 * generic entity service. Every operation it offers is inherited from that base class.
 */
package com.fenrevio.basementorservice.service.impl.tipopagamentopensao;

import com.fenrevio.basementor.model.vo.TipoPagamentoPensao;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPagamentoPensaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPagamentoPensaoImpl extends ServiceGenericEntityImpl<TipoPagamentoPensao, Long, DaoTipoPagamentoPensaoImpl> {

    @Autowired
    public ServiceTipoPagamentoPensaoImpl(DaoTipoPagamentoPensaoImpl dao) {
        super(dao);
    }
}
