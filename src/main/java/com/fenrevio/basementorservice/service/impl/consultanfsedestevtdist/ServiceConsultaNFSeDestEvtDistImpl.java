/*
 * Service for NFSe distributed events that finds events by document key, using either a single
 * numeric event type or an array of event type enums.
 */
package com.fenrevio.basementorservice.service.impl.consultanfsedestevtdist;

import com.fenrevio.basementor.constants.enums.nfse.EnumConstTipoEventoNFSe;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestEvtDist;
import com.fenrevio.basementorservice.dao.impl.DaoConsultaNFSeDestEvtDistImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFSeDestEvtDistImpl extends ServiceGenericEntityImpl<ConsultaNFSeDestEvtDist, Long, DaoConsultaNFSeDestEvtDistImpl> {

    public ServiceConsultaNFSeDestEvtDistImpl(DaoConsultaNFSeDestEvtDistImpl genericDao) {
        super(genericDao);
    }

    public ConsultaNFSeDestEvtDist getEvento(String chaveDoc, Long tipoEventoSefaz) {
        return getDao().getEvento(chaveDoc, tipoEventoSefaz);
    }

    /**
     * Converts the enums to their Long values in the same order, index by index, before the DAO
     * query. An empty array gives an empty Long array, and a null array fails when its length is
     * read.
     */
    public List<ConsultaNFSeDestEvtDist> getEvento(String chaveNFSe, EnumConstTipoEventoNFSe[] statusEvento) {
        Long[] temp = new Long[statusEvento.length];
        int i = 0;
        for (EnumConstTipoEventoNFSe en : statusEvento) {
            temp[i] = en.getValueLong();
            i++;
        }
        return getDao().getEvento(chaveNFSe, temp);
    }
}
