package com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentregacte;

import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaCTe;

public class ServiceArqEvtInsucessoEntregaCTe {

    public void deleteComprovante(Long longValue) {
        // DRAFT-BODY
    }

    public ArqEvtInsucessoEntregaCTe findComprovanteByEvento(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public ArqEvtInsucessoEntregaCTe saveOrUpdate(ArqEvtInsucessoEntregaCTe arqEvtInsucessoEntregaCTe) {
        // DRAFT-BODY
        return null;
    }
}
