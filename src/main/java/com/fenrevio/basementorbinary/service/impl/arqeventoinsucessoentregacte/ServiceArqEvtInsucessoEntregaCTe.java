package com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentregacte;

import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaCTe;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Proofs (images) of failed CTe delivery events, one per event.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceArqEvtInsucessoEntregaCTe extends BaseServiceBinary<ArqEvtInsucessoEntregaCTe> {

    public ServiceArqEvtInsucessoEntregaCTe() {
        super(ArqEvtInsucessoEntregaCTe.class);
    }

    /**
     * The proof of the event, or null.
     */
    public ArqEvtInsucessoEntregaCTe findComprovanteByEvento(Long idEvento) {
        return findBy("idEvtInsucessoEntregaCte", idEvento);
    }

    public ArqEvtInsucessoEntregaCTe saveOrUpdate(ArqEvtInsucessoEntregaCTe vo) {
        return save(vo);
    }

    /**
     * Removes the proof of the event, if any.
     */
    public void deleteComprovante(Long idEvento) {
        removeBy("idEvtInsucessoEntregaCte", idEvento);
    }
}
