/*
 * Looks up a LiberacaoOrdemCompra by its mobile identifier, which the entity stores as a
 * BigInteger.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompra;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.math.BigInteger;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLiberacaoOrdemCompraImpl extends DaoGenericEntityImpl<LiberacaoOrdemCompra, Long> {

    public LiberacaoOrdemCompra getByIdLiberacaoMobile(Long identificadorMobile) {
        // The Long is turned into a BigInteger through its decimal string, so a null argument
        // becomes the text "null" and the BigInteger constructor throws NumberFormatException.
        return toUnique(
                restrictions(
                        criteria(),
                        eq("identificadorLibMobile", new BigInteger(String.valueOf(identificadorMobile)))
                )
        );
    }

}
