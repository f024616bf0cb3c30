/*
 * Implements ServicePeriodoEmissaoNFe on top of the generic entity service. Looking up the active
 * period for a company, with or without an emission-type code, and looking up by sync serial are
 * all delegated to the DAO passed to the superclass. getObjectIfExists reuses getBySerial, so both
 * calls match entities by the same key.
 */
package com.fenrevio.basementorservice.service.impl.periodoemissaonfe;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorservice.dao.impl.DaoPeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServicePeriodoEmissaoNFe;
import com.fenrevio.touchvomodel.vo.periodoemissaonfe.DTOPeriodoEmissaoNFe;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePeriodoEmissaoNFeImpl extends ServiceGenericEntityImpl<PeriodoEmissaoNFe, Long, DaoPeriodoEmissaoNFeImpl>
        implements ServicePeriodoEmissaoNFe {

    @Autowired
    public ServicePeriodoEmissaoNFeImpl(DaoPeriodoEmissaoNFeImpl genericDao) {
        super(genericDao);
    }

    @Override
    public PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivo(Empresa empresa) {
        return getGenericDao().findPeriodoEmissaoNFeAtivo(empresa);
    }

    /**
     * The interface's getBySerial is served by the DAO's getBySerialForSinc, and the serial is
     * passed through untouched.
     */
    @Override
    public PeriodoEmissaoNFe getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    /**
     * Resolves a DTO to an existing entity by its sync serial alone. A null aux throws
     * NullPointerException before any query runs.
     */
    @Override
    public PeriodoEmissaoNFe getObjectIfExists(DTOPeriodoEmissaoNFe aux) {
        return getBySerial(aux.getSerialForSinc());
    }

    @Override
    public PeriodoEmissaoNFe findPeriodoEmissaoNFeAtivoFromTipoEmissao(Empresa empresa, String codigoTipoEmissao) {
        return getGenericDao().findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, codigoTipoEmissao);
    }
}
