/*
 * Spring service for VariacoesMonetarias entities. It adds a lookup by code to the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.impl.variacoesmonetarias;

import com.fenrevio.basementor.model.vo.VariacoesMonetarias;
import com.fenrevio.basementorservice.dao.impl.DaoVariacoesMonetariasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVariacoesMonetariasImpl extends ServiceGenericEntityImpl<VariacoesMonetarias, Long, DaoVariacoesMonetariasImpl> {

    @Autowired
    public ServiceVariacoesMonetariasImpl(DaoVariacoesMonetariasImpl genericDao) {
        super(genericDao);
    }

    public VariacoesMonetarias findByCodigo(String codigo) {
        // A code rejected by the inherited isStrWithData check gives null at once, without a DAO
        // query.
        if (!isStrWithData(codigo)) {
            return null;
        }
        return getGenericDao().findByCodigo(codigo);
    }

}
