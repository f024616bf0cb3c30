/*
 * Service for distributed NFe event records that adds three lookups to the inherited generic
 * entity operations: by NSU, by document key plus numeric event type and sequence number, and by
 * key plus event type enum. Each lookup is passed unchanged to the DAO obtained from getDao().
 */
package com.fenrevio.basementorservice.service.impl.consultanfedestevtdist;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstTipoEventoNFe;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestEvtDist;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestEvtDistImpl extends ServiceGenericEntityImpl<ConsultaNFeDestEvtDist, Long, DaoConsultaNFeDestEvtDistImpl> {

    @Autowired
    public ServiceConsultaNFeDestEvtDistImpl(DaoConsultaNFeDestEvtDistImpl daoGenerico) {
        super(daoGenerico);
    }

    public ConsultaNFeDestEvtDist getByNSU(String nsu) {
        return getDao().getByNSU(nsu);
    }

    public ConsultaNFeDestEvtDist getEvento(String chaveDoc, Long tipoEventoSefaz, Integer nrSeq) {
        return getDao().getEvento(chaveDoc, tipoEventoSefaz, nrSeq);
    }

    /**
     * Takes the event type as the enum rather than a number as getEvento does, so any conversion
     * is left to the DAO.
     */
    public ConsultaNFeDestEvtDist getEventoTpEvtSefaz(String chave, EnumConstTipoEventoNFe tpEvento) {
        return getDao().getEventoTpEvtSefaz(chave, tpEvento);
    }

}
