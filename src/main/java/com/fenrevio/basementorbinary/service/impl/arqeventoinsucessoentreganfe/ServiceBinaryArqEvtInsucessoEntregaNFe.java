package com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentreganfe;

import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaNFe;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Proofs (images) of failed NFe delivery events, one per event.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqEvtInsucessoEntregaNFe extends BaseServiceBinary<ArqEvtInsucessoEntregaNFe> {

    public ServiceBinaryArqEvtInsucessoEntregaNFe() {
        super(ArqEvtInsucessoEntregaNFe.class);
    }

    /**
     * The proof of the event, or null.
     */
    public ArqEvtInsucessoEntregaNFe findComprovanteByEvento(Long idEvento) {
        return findBy("idEvtInsucessoEntregaNFe", idEvento);
    }

    public ArqEvtInsucessoEntregaNFe saveOrUpdate(ArqEvtInsucessoEntregaNFe vo) {
        return save(vo);
    }

    /**
     * Removes the proof of the event, if any.
     */
    public void deleteComprovante(Long idEvento) {
        removeBy("idEvtInsucessoEntregaNFe", idEvento);
    }
}
