/*
 * Repository for NFCePreAbastecimento that adds a lookup of one record by exact serialForSinc
 * through the inherited criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCePreAbastecimentoImpl extends DaoGenericEntityImpl<NFCePreAbastecimento, Long> {
    public NFCePreAbastecimento getBySerial(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }
}
