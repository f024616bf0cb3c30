/*
 * Spring service for IncidenciaPisCofins entities, keyed by Long, that adds three queries passed
 * to its DAO: one record by code string, a list from the Tipo0 query, and a list for a set of enum
 * codes.
 */
package com.fenrevio.basementorservice.service.impl.incidenciapiscofins;

import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaPis;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoIncidenciaPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIncidenciaPisCofinsImpl extends ServiceGenericEntityImpl<IncidenciaPisCofins, Long, DaoIncidenciaPisCofinsImpl> {

    @Autowired
    public ServiceIncidenciaPisCofinsImpl(DaoIncidenciaPisCofinsImpl genericDao) {
        super(genericDao);
    }

    /**
     * Unlike the varargs overload below, this one takes a raw code string and returns a single
     * entity instead of a list.
     */
    public IncidenciaPisCofins getByCodigo(String codigo) {
        return getGenericDao().findByCodigo(codigo);
    }

    public List<IncidenciaPisCofins> findIncidenciaPisCofinsTipo0() {
        return getGenericDao().findIncidenciaPisCofinsTipo0();
    }

    /**
     * A call with no arguments passes an empty array to the DAO.
     */
    public List<IncidenciaPisCofins> getByCodigo(EnumConstNFeIncidenciaPis... incidencias) {
        return getGenericDao().getByCodigo(incidencias);
    }
}
