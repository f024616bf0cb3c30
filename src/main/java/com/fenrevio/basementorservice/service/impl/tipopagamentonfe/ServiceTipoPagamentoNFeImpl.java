/*
 * Service for TipoPagamentoNFe entities over the generic entity service and
 * DaoTipoPagamentoNFeImpl. It adds a lookup by a string code.
 */
package com.fenrevio.basementorservice.service.impl.tipopagamentonfe;

import com.fenrevio.basementor.model.vo.TipoPagamentoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoTipoPagamentoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceTipoPagamentoNFeImpl extends ServiceGenericEntityImpl<TipoPagamentoNFe,Long, DaoTipoPagamentoNFeImpl> {

    public ServiceTipoPagamentoNFeImpl(DaoTipoPagamentoNFeImpl repository) {
        super(repository);
    }

    /**
     * The String code reaches the DAO unchanged, and a null or blank code is not checked here.
     */
    public TipoPagamentoNFe findByCodigo(String codigo){
        return getDao().findByCodigo(codigo);
    }
}
