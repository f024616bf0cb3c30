/*
 * Spring service for SpedPisCofins entities built on the generic entity service, adding one lookup
 * of an earlier record for a given company group.
 */
package com.fenrevio.basementorservice.service.impl.spedpiscofins;

import com.fenrevio.basementor.model.vo.SpedPisCofins;
import com.fenrevio.basementorservice.dao.impl.DaoSpedPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSpedPisCofinsImpl extends ServiceGenericEntityImpl<SpedPisCofins, Long, DaoSpedPisCofinsImpl> {

    @Autowired
    public ServiceSpedPisCofinsImpl(DaoSpedPisCofinsImpl dao) {
        super(dao);
    }

    /**
     * The DAO receives the period date after ToolDate.addMonthToDate applies a month offset of -1,
     * and the idGrupoEmpresa value unchanged.
     */
    public SpedPisCofins getSpedPisCofinsAnterior(Date dataPeriodo, Long idGrupoEmpresa) {
        return getGenericDao().getSpedPisCofinsAnterior(
                ToolDate.addMonthToDate(dataPeriodo, -1), idGrupoEmpresa
        );
    }

}
