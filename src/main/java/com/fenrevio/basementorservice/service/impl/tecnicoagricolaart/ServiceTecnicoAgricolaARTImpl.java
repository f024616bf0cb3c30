/*
 * Serves TecnicoAgricolaART entities and looks up the active ARTs of one CREA registration. One
 * overload takes a CREA entity and returns entities straight from the DAO. The other takes a CREA
 * identifier, resolves it through the injected CREA service, runs the same DAO query and converts
 * the result to web DTOs.
 */
package com.fenrevio.basementorservice.service.impl.tecnicoagricolaart;

import com.fenrevio.basementor.model.vo.TecnicoAgricolaART;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoTecnicoAgricolaARTImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.tecnicoagricolacrea.ServiceTecnicoAgricolaCREAImpl;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricola;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceTecnicoAgricolaARTImpl extends ServiceGenericEntityImpl<TecnicoAgricolaART, Long, DaoTecnicoAgricolaARTImpl> {

    /**
     * Used only to turn a CREA identifier into the CREA entity that the DAO query expects.
     */
    private final ServiceTecnicoAgricolaCREAImpl serviceTecnicoAgricolaCREA;

    @Autowired
    public ServiceTecnicoAgricolaARTImpl(DaoTecnicoAgricolaARTImpl dao, ServiceTecnicoAgricolaCREAImpl serviceTecnicoAgricolaCREA) {
        super(dao);
        this.serviceTecnicoAgricolaCREA = serviceTecnicoAgricolaCREA;
    }

    public List<TecnicoAgricolaART> getARTsAtivas(TecnicoAgricolaCREA change) {
        return getDao().getARTsAtivas(change);
    }

    /**
     * The identifier is resolved first through getOrThrow, which may raise ExceptionObjNotFound
     * before any ART query runs; buildToDTO then converts the entity list to DTOTecnicoAgricolaART
     * objects.
     */
    public List<DTOTecnicoAgricola.DTOTecnicoAgricolaART> getARTsAtivas(Long change) throws ExceptionObjNotFound {
        return buildToDTO(getDao().getARTsAtivas(serviceTecnicoAgricolaCREA.getOrThrow(change)), DTOTecnicoAgricola.DTOTecnicoAgricolaART.class);
    }
}
