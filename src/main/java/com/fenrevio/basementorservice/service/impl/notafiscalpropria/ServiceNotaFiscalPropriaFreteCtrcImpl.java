package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;

public class ServiceNotaFiscalPropriaFreteCtrcImpl {

    public Double getValorUtilizadoCTe(NotaFiscalTerceiros notaFiscalTerceiros) {
        // DRAFT-BODY
        return null;
    }

    public Double getValorUtilizadoRPA(GeracaoReciboRpa geracaoReciboRpa) {
        // DRAFT-BODY
        return null;
    }
}
