/*
 * Service for TipoPagamentoFolha entities that adds nothing to the generic entity service. All its
 * work goes through the DaoTipoPagamentoFolhaImpl that Spring injects into the constructor.
 */
package com.fenrevio.basementorservice.service.impl.tipopagamentofolha;

import com.fenrevio.basementor.model.vo.TipoPagamentoFolha;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPagamentoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPagamentoFolhaImpl extends ServiceGenericEntityImpl<TipoPagamentoFolha, Long, DaoTipoPagamentoFolhaImpl> {

    @Autowired
    public ServiceTipoPagamentoFolhaImpl(DaoTipoPagamentoFolhaImpl dao) {
        super(dao);
    }
}
