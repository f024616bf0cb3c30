/*
 * Service for TipoPesquisa entities. Every operation is inherited from the generic entity service,
 * which works through the injected DaoTipoPesquisaImpl.
 */
package com.fenrevio.basementorservice.service.impl.tipopesquisa;

import com.fenrevio.basementor.model.vo.TipoPesquisa;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPesquisaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPesquisaImpl extends ServiceGenericEntityImpl<TipoPesquisa, Long, DaoTipoPesquisaImpl> {

    @Autowired
    public ServiceTipoPesquisaImpl(DaoTipoPesquisaImpl dao) {
        super(dao);
    }
}
