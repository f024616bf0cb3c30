/*
 * Persists NFCe pre-fueling records and identifies an already stored record by its sync serial.
 * getObjectIfExists accepts the entity or either DTO version, reads serialForSinc from it and
 * looks it up through the DAO. beforeSave adds nothing to the inherited behaviour.
 */
package com.fenrevio.basementorservice.service.impl.nfcepreabastecimento;

import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementorservice.dao.impl.DaoNFCePreAbastecimentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.nfcepreabastecimento.DTONFCePreAbastecimento;
import com.fenrevio.touchvomodel.vo.nfcepreabastecimento.v2.DTONFCePreAbastecimentoV2;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCePreAbastecimentoImpl extends ServiceGenericEntityImpl<NFCePreAbastecimento, Long, DaoNFCePreAbastecimentoImpl> {

    @Autowired
    public ServiceNFCePreAbastecimentoImpl(DaoNFCePreAbastecimentoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Looks up a single record by sync serial through the DAO. This is the one lookup all three
     * recognised input types share.
     */
    public NFCePreAbastecimento getBySerial(String serialForSinc) {
        return getGenericDao().getBySerial(serialForSinc);
    }

    @Override
    public NFCePreAbastecimento beforeSave(NFCePreAbastecimento aux) {
        return super.beforeSave(aux);
    }

    @Override
    public NFCePreAbastecimento getObjectIfExists(Object aux) {
        // Any other type, and null, falls through to null and so matches no existing record.
        if (aux instanceof NFCePreAbastecimento) {
            return getBySerial(((NFCePreAbastecimento) aux).getSerialForSinc());
        }
        if (aux instanceof DTONFCePreAbastecimento) {
            return getBySerial(((DTONFCePreAbastecimento) aux).getSerialForSinc());
        }
        if (aux instanceof DTONFCePreAbastecimentoV2) {
            return getBySerial(((DTONFCePreAbastecimentoV2) aux).getSerialForSinc());
        }
        return null;
    }

}
