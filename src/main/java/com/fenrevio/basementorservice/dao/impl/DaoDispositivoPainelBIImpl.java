/*
 * Spring repository for DispositivoPainelBI entities that inherits generic persistence from
 * DaoGenericEntityImpl and adds a lookup by serial number.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DispositivoPainelBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoDispositivoPainelBI;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDispositivoPainelBIImpl extends DaoGenericEntityImpl<DispositivoPainelBI, Long> implements DaoDispositivoPainelBI {

    @Override
    public DispositivoPainelBI getByNrSerie(String serialSmartView) {
        // Builds one equality restriction on the "nrSerie" property and lets toUnique turn it into
        // a single result.
        return toUnique(
                restrictions(
                        eq("nrSerie", serialSmartView)
                )
        );
    }
}
