/*
 * Spring service for ConsultaCTeDestEvt records that adds two getEvento overloads, each passing
 * its arguments directly to the matching DAO method from the inherited getDao().
 */
package com.fenrevio.basementorservice.service.impl.consultactedestevt;

import com.fenrevio.basementor.model.vo.ConsultaCTeDestEvt;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaCTeDestEvtImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaCTeDestEvtImpl extends ServiceGenericEntityImpl<ConsultaCTeDestEvt, Long, DaoConsultaCTeDestEvtImpl> {

    @Autowired
    public ServiceConsultaCTeDestEvtImpl(DaoConsultaCTeDestEvtImpl dao) {
        super(dao);
    }

    /**
     * Chosen for calls with a Long type and an Integer sequence, because fixed-arity overloads win
     * over varargs; a third argument of type Long goes to the varargs overload instead.
     */
    public ConsultaCTeDestEvt getEvento(String chaveCte, Long tipoEventoSefaz, Integer nrSeq) {
        return getDao().getEvento(chaveCte, tipoEventoSefaz, nrSeq);
    }

    /**
     * The type array goes to the DAO as given; calling with no types passes an empty array.
     */
    public ConsultaCTeDestEvt getEvento(String chave, Long... tipoEventoSefaz) {
        return getDao().getEvento(chave, tipoEventoSefaz);
    }

}
