/*
 * Repository for NFCePeriodoEmissao that adds a lookup of one record by exact serialForSinc
 * through the inherited criteria helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCePeriodoEmissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCePeriodoEmissaoImpl extends DaoGenericEntityImpl<NFCePeriodoEmissao, Long> {

    public NFCePeriodoEmissao getBySerialForSinc(String serialForSinc) {
        return toUnique(restrictions(eq("serialForSinc", serialForSinc)));
    }

}
