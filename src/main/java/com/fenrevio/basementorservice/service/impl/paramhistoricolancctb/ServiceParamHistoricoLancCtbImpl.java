/*
 * Spring service for ParamHistoricoLancCtb on the generic entity service. Its only addition is a
 * beforeSave override that sets the header as the owner of each of its items.
 */
package com.fenrevio.basementorservice.service.impl.paramhistoricolancctb;

import com.fenrevio.basementor.model.vo.ParamHistoricoLancCtb;
import com.fenrevio.basementorservice.dao.impl.DaoParamHistoricoLancCtbImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParamHistoricoLancCtbImpl extends ServiceGenericEntityImpl<ParamHistoricoLancCtb, Long, DaoParamHistoricoLancCtbImpl> {

    @Autowired
    public ServiceParamHistoricoLancCtbImpl(DaoParamHistoricoLancCtbImpl dao) {
        super(dao);
    }

    @Override
    public ParamHistoricoLancCtb beforeSave(ParamHistoricoLancCtb aux) {
        // Every item is pointed at this header so that both sides of the link refer to the same
        // instance. A null item list would throw here.
        aux.getItens().forEach(item -> item.setParamHistoricoLancCtb(aux));
        return aux;
    }

}
