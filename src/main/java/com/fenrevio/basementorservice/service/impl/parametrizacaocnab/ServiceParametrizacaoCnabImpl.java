/*
 * Saves ParametrizacaoCnab records through the generic service. Its beforeSave hook points each
 * CarteirasFinanceiras and DocsFinanceiros child back at the record being saved.
 */
package com.fenrevio.basementorservice.service.impl.parametrizacaocnab;

import com.fenrevio.basementor.model.vo.ParametrizacaoCnab;
import com.fenrevio.basementorservice.dao.impl.DaoParametrizacaoCnabImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceParametrizacaoCnabImpl extends ServiceGenericEntityImpl<ParametrizacaoCnab, Long, DaoParametrizacaoCnabImpl>{

    @Autowired
    public ServiceParametrizacaoCnabImpl(DaoParametrizacaoCnabImpl dao) {
        super(dao);
    }

    @Override
    public ParametrizacaoCnab beforeSave(ParametrizacaoCnab vo) {
        // Each list is checked for null first, so a record with no wallets or documents passes
        // through unchanged. Empty lists are also fine, since forEach then does nothing.
        if(vo.getCarteirasFinanceiras() != null){
            vo.getCarteirasFinanceiras().forEach(c -> c.setParametrizacaoCnab(vo));
        }
        if(vo.getDocsFinanceiros() != null){
            vo.getDocsFinanceiros().forEach(c -> c.setParametrizacaoCnab(vo));
        }
        return vo;
    }
}
