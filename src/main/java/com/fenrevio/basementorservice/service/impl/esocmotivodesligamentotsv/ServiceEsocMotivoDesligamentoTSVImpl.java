/*
 * Serves EsocMotivoDesligamentoTSV records keyed by Long, relying only on the operations inherited
 * from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.esocmotivodesligamentotsv;

import com.fenrevio.basementor.model.vo.EsocMotivoDesligamentoTSV;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMotivoDesligamentoTSVImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMotivoDesligamentoTSVImpl extends ServiceGenericEntityImpl<EsocMotivoDesligamentoTSV, Long, DaoEsocMotivoDesligamentoTSVImpl> {

    /**
     * The injected DAO passed to super backs every inherited operation of this service.
     */
    @Autowired
    public ServiceEsocMotivoDesligamentoTSVImpl(DaoEsocMotivoDesligamentoTSVImpl dao) {
        super(dao);
    }
}
