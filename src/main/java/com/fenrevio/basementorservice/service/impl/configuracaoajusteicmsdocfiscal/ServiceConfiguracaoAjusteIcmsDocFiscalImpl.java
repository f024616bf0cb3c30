/*
 * Exposes the generic entity operations for ConfiguracaoAjusteIcmsDocFiscal records keyed by Long.
 * It adds no behaviour of its own, so each call is inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.configuracaoajusteicmsdocfiscal;

import com.fenrevio.basementor.model.vo.ConfiguracaoAjusteIcmsDocFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoConfiguracaoAjusteIcmsDocFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoAjusteIcmsDocFiscalImpl
        extends ServiceGenericEntityImpl<ConfiguracaoAjusteIcmsDocFiscal, Long, DaoConfiguracaoAjusteIcmsDocFiscalImpl> {

    /**
     * Spring supplies the DAO here, and it goes straight to the superclass constructor; this class
     * keeps no other state.
     */
    @Autowired
    public ServiceConfiguracaoAjusteIcmsDocFiscalImpl(DaoConfiguracaoAjusteIcmsDocFiscalImpl dao) {
        super(dao);
    }

}
