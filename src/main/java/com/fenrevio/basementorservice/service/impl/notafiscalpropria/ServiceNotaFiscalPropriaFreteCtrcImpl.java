package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropriaFreteCtrc;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalPropriaFreteCtrcImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service for the freight of own invoices paid through a carrier's CT-e or an RPA receipt, with the
 * freight already used from each.
 */
@Service
public class ServiceNotaFiscalPropriaFreteCtrcImpl extends ServiceGenericEntityImpl<NotaFiscalPropriaFreteCtrc, Long, DaoNotaFiscalPropriaFreteCtrcImpl> {

    @Autowired
    public ServiceNotaFiscalPropriaFreteCtrcImpl(DaoNotaFiscalPropriaFreteCtrcImpl dao) {
        super(dao);
    }

    /**
     * The freight of the CT-e (third-party invoice) already assigned to own invoices; 0.0 when
     * none.
     */
    public Double getValorUtilizadoCTe(NotaFiscalTerceiros notaTerceiros) {
        return getDao().getValorUtilizadoCTe(notaTerceiros);
    }

    /**
     * The freight of the RPA generation already assigned to own invoices; 0.0 when none.
     */
    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracao) {
        return getDao().getValorUtilizadoRPA(geracao);
    }
}
