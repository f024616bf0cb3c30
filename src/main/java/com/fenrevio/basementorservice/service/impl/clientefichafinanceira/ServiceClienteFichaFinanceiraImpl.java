/*
 * Spring service for ClienteFichaFinanceira entities that overrides beforeSave to point each child
 * in four collections back at the parent record.
 */
package com.fenrevio.basementorservice.service.impl.clientefichafinanceira;

import com.fenrevio.basementor.model.vo.ClienteFichaFinanceira;
import com.fenrevio.basementorservice.dao.impl.DaoClienteFichaFinanceiraImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClienteFichaFinanceiraImpl extends ServiceGenericEntityImpl<ClienteFichaFinanceira, Long, DaoClienteFichaFinanceiraImpl> {

    @Autowired
    public ServiceClienteFichaFinanceiraImpl(DaoClienteFichaFinanceiraImpl genericDao) {
        super(genericDao);
    }

    @Override
    public ClienteFichaFinanceira beforeSave(ClienteFichaFinanceira vo) {
        // A null record is returned as is, so the collection walks below never dereference it.
        if (vo == null) return vo;
        // Each collection is walked only when isWithData accepts it. Sócios and fornecedores use
        // setFichaFinanceira, while the other two use setClienteFichaFinanceira, so a new
        // collection needs whichever setter its child type defines.
        if (isWithData(vo.getDadosFichaFinanceira())) {
            vo.getDadosFichaFinanceira().forEach(i -> i.setClienteFichaFinanceira(vo));
        }
        if (isWithData(vo.getPessoasAutorizadas())) {
            vo.getPessoasAutorizadas().forEach(i -> i.setClienteFichaFinanceira(vo));
        }
        if (isWithData(vo.getSociosAutorizadas())) {
            vo.getSociosAutorizadas().forEach(i -> i.setFichaFinanceira(vo));
        }
        if (isWithData(vo.getFornecedores())) {
            vo.getFornecedores().forEach(i -> i.setFichaFinanceira(vo));
        }
        return vo;
    }

}
