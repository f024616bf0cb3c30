/*
 * Spring service for the freight CTRC link records of third-party invoices. It gets generic entity
 * handling with Long keys over the given DAO from its base class, and its two extra queries pass
 * straight to that DAO.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceirosFreteCtrc;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalTerceirosFreteCtrcImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalTerceirosFreteCtrcImp extends ServiceGenericEntityImpl<NotaFiscalTerceirosFreteCtrc, Long, DaoNotaFiscalTerceirosFreteCtrcImpl> {

    public ServiceNotaFiscalTerceirosFreteCtrcImp(DaoNotaFiscalTerceirosFreteCtrcImpl genericDao) {
        super(genericDao);
    }

    /**
     * Both queries return the DAO's result unchanged, including a null.
     */
    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracao) {
        return getDao().getValorUtilizadoRPA(geracao);
    }

    public Double getValorUtilizadoCTe(NotaFiscalTerceiros nfTerceiros) {
        return getDao().getValorUtilizadoCTe(nfTerceiros);
    }
}
