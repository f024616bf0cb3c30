/*
 * Prepares an activity code entity for saving by linking each of its NCM children back to it, on
 * top of the generic entity service and its DAO.
 */
package com.fenrevio.basementorservice.service.impl.codigoatividadeecpiscofins;

import com.fenrevio.basementor.model.vo.CodigoAtividadeEcPisCofins;
import com.fenrevio.basementor.model.vo.CodigoAtividadeEcPisCofinsNcm;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoAtividadeEcPisCofinsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoAtividadeEcPisCofinsImpl extends ServiceGenericEntityImpl<CodigoAtividadeEcPisCofins, Long, DaoCodigoAtividadeEcPisCofinsImpl> {

    @Autowired
    public ServiceCodigoAtividadeEcPisCofinsImpl(DaoCodigoAtividadeEcPisCofinsImpl daoCodigoAtividadeEcPisCofinsImpl) {
        super(daoCodigoAtividadeEcPisCofinsImpl);
    }

    /**
     * Overrides the base-class hook to set the parent on every item from getNcm(), expecting
     * getNcm() to return a collection; returns the same instance it receives.
     */
    @Override
    public CodigoAtividadeEcPisCofins beforeSave(CodigoAtividadeEcPisCofins date) {
        date.getNcm().forEach((CodigoAtividadeEcPisCofinsNcm codigoAtividadeEcPisCofinsNcm) -> {
            codigoAtividadeEcPisCofinsNcm.setCodigoAtividadeEcPisCofins(date);
        });
        return date;
    }

}
