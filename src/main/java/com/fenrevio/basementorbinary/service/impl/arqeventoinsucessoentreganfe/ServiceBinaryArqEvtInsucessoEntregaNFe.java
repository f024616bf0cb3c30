package com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentreganfe;

import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaNFe;

public class ServiceBinaryArqEvtInsucessoEntregaNFe {

    public void deleteComprovante(Long longValue) {
        // DRAFT-BODY
    }

    public ArqEvtInsucessoEntregaNFe findComprovanteByEvento(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public ArqEvtInsucessoEntregaNFe saveOrUpdate(ArqEvtInsucessoEntregaNFe arqEvtInsucessoEntregaNFe) {
        // DRAFT-BODY
        return null;
    }
}
