/*
 * Serves TecnicoAgricolaCREA entities and looks up a technician's active CREA registrations,
 * either from a technician entity, which returns entities, or from a technician identifier, which
 * returns web DTOs. Both overloads end in the same DAO query keyed by the technician identifier.
 */
package com.fenrevio.basementorservice.service.impl.tecnicoagricolacrea;

import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementor.model.vo.TecnicoAgricolaCREA;
import com.fenrevio.basementorservice.dao.impl.DaoTecnicoAgricolaCREAImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.tecnicoagricola.web.DTOTecnicoAgricola;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service

public class ServiceTecnicoAgricolaCREAImpl extends ServiceGenericEntityImpl<TecnicoAgricolaCREA, Long, DaoTecnicoAgricolaCREAImpl> {
    @Autowired
    public ServiceTecnicoAgricolaCREAImpl(DaoTecnicoAgricolaCREAImpl dao) {
        super(dao);
    }

    /**
     * A null technician gives an empty mutable list and never reaches the DAO; otherwise the
     * technician's identifier becomes the query key.
     */
    public List<TecnicoAgricolaCREA> getCREAsAtivos(TecnicoAgricola change) {
        if (isNull(change)) return new LinkedList<>();
        return getDao().getCREAsAtivos(change.getIdentificador());
    }

    /**
     * The identifier goes straight to the DAO without first loading the technician, so this
     * overload declares no ExceptionObjNotFound.
     */
    public List<DTOTecnicoAgricola.DTOTecnicoAgricolaCREA> getCREAsAtivos(Long change) {
        return buildToDTO(getDao().getCREAsAtivos(change), DTOTecnicoAgricola.DTOTecnicoAgricolaCREA.class);
    }
}
