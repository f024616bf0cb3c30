/*
 * Spring service for CNAE entities that inherits the generic operations and adds a lookup by code.
 */
package com.fenrevio.basementorservice.service.impl.cnae;

import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementorservice.dao.impl.DaoCnaeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceCnaeImpl extends ServiceGenericEntityImpl<CNAE, Long, DaoCnaeImpl> {

    public ServiceCnaeImpl(DaoCnaeImpl repository) {
        super(repository);
    }

    public CNAE getByCodigo(String codigo){
        return getDao().getByCodigo(codigo);
    }

}
