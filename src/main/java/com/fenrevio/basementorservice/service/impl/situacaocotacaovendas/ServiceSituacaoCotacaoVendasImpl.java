/*
 * Spring service bean for SituacaoCotacaoVendas entities keyed by Long; it only forwards the DAO
 * to the generic entity service and defines no further methods.
 */
package com.fenrevio.basementorservice.service.impl.situacaocotacaovendas;

import com.fenrevio.basementor.model.vo.SituacaoCotacaoVendas;
import com.fenrevio.basementorservice.dao.impl.DaoSituacaoCotacaoVendasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceSituacaoCotacaoVendasImpl extends ServiceGenericEntityImpl<SituacaoCotacaoVendas, Long, DaoSituacaoCotacaoVendasImpl> {

    public ServiceSituacaoCotacaoVendasImpl(DaoSituacaoCotacaoVendasImpl genericDao) {
        super(genericDao);
    }

}
