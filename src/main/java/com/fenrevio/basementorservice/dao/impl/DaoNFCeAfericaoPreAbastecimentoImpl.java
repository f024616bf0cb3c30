/*
 * Spring repository for NFCeAfericaoPreAbastecimento entities keyed by Long, adding a lookup by
 * sync serial to the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCeAfericaoPreAbastecimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeAfericaoPreAbastecimentoImpl extends DaoGenericEntityImpl<NFCeAfericaoPreAbastecimento, Long> {

    /**
     * Returns the record whose serialForSinc equals the argument, through the inherited toUnique.
     */
    public NFCeAfericaoPreAbastecimento getBySerial(String serialForSinc) {
        return super.toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }
}
