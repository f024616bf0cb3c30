/*
 * Spring service for TabelaPrecoCupomFiscal entities that adds two lookups, each taking a code and
 * an Empresa. Each one forwards its arguments unchanged to DaoTabelaPrecoCupomFiscalImpl and
 * returns the DAO's answer as a plain Object.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecocupomfiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaPrecoCupomFiscal;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoCupomFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoCupomFiscalImpl extends ServiceGenericEntityImpl<TabelaPrecoCupomFiscal, Long, DaoTabelaPrecoCupomFiscalImpl> {

    @Autowired
    public ServiceTabelaPrecoCupomFiscalImpl(DaoTabelaPrecoCupomFiscalImpl genericDao) {
        super(genericDao);
    }

    /**
     * codBarras is passed as the identifier to the DAO's identificador query, and callers must
     * cast the Object result themselves.
     */
    public Object getTempTabelaPrecoCupomFiscalByIdentificador(String codBarras, Empresa empresa) {
        return getDao().findTempTabelaPrecoCupomFiscalByIdentificador(codBarras, empresa);
    }

    /**
     * Has the same shape as the method above, but runs findTempTabelaPrecoCupomByCodBarras
     * instead; the two differ only in which DAO query runs.
     */
    public Object getTempTabelaPrecoCupomFiscalByCodBarras(String codBarras, Empresa empresa) {
        return getDao().findTempTabelaPrecoCupomByCodBarras(codBarras, empresa);
    }

}
