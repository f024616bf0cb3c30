/*
 * Service for VersaoCTe records that adds a lookup by code on top of the generic entity service.
 */
package com.fenrevio.basementorservice.service.impl.versaocte;

import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorservice.dao.impl.DaoVersaoCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoCTeImpl extends ServiceGenericEntityImpl<VersaoCTe, Long, DaoVersaoCTeImpl> {

    @Autowired
    public ServiceVersaoCTeImpl(DaoVersaoCTeImpl daoVersaoCte) {
        super(daoVersaoCte);
    }

    public VersaoCTe findByCodigo(String codigo) {
        // Codes that ToolMethods.isStrWithData rejects return null without a DAO query, so callers
        // get null both for such input and for no match.
        if (!ToolMethods.isStrWithData(codigo)) {
            return null;
        }
        return getDao().findByCodigo(codigo);
    }
}
