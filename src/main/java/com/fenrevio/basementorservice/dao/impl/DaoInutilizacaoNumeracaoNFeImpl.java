/*
 * Data access for NF-e number-range voids, adding a lookup by the serialForSinc value.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoInutilizacaoNumeracaoNFeImpl extends DaoGenericEntityImpl<InutilizacaoNumeracaoNFe, Long> {

    public DaoInutilizacaoNumeracaoNFeImpl() {
    }

    /**
     * Matches serialForSinc exactly and hands the matches to the inherited toUnique for a single
     * record.
     */
    public InutilizacaoNumeracaoNFe getBySerialForSinc(String serialForSinc) {
        return toUnique(
                restrictions(
                        eq("serialForSinc", serialForSinc)
                )
        );
    }
}
