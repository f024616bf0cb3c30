/*
 * Service for TipoPagamento entities with no behaviour of its own. Every operation is inherited
 * from the generic entity service, which works through the DaoTipoPagamentoImpl given to the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipopagamento;

import com.fenrevio.basementor.model.vo.TipoPagamento;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPagamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPagamentoImpl extends ServiceGenericEntityImpl<TipoPagamento, Long, DaoTipoPagamentoImpl> {

    @Autowired
    public ServiceTipoPagamentoImpl(DaoTipoPagamentoImpl dao) {
        super(dao);
    }
}
