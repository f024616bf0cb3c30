/*
 * Spring service for TipoCTE entities that adds a lookup by code, guarded against unusable input;
 * otherwise it inherits the generic service behaviour.
 */
package com.fenrevio.basementorservice.service.impl.tipocte;

import com.fenrevio.basementor.model.vo.TipoCTE;
import com.fenrevio.basementorservice.dao.impl.DaoTipoCTEImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTipoCTEImpl extends ServiceGenericEntityImpl<TipoCTE, Long, DaoTipoCTEImpl> {

    @Autowired
    public ServiceTipoCTEImpl(DaoTipoCTEImpl daoTipoCTE) {
        super(daoTipoCTE);
    }

    public TipoCTE findByCodigo(String value) {
        // Input failing ToolMethods.isStrWithData returns null at once, so the DAO is never
        // queried with such a value.
        if (!ToolMethods.isStrWithData(value)) {
            return null;
        }
        return getDao().findByCodigo(value);
    }

}
