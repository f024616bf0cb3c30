/*
 * Looks up the UnidadeFederativaOrigDest record for one origin and one destination
 * UnidadeFederativa.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoUnidadeFederativaOrigDestImpl extends DaoGenericEntityImpl<UnidadeFederativaOrigDest, Long> {

    /**
     * Both sides must match, and the pair is directional: swapping ufOrigem and ufDestino searches
     * the reverse pair's record.
     */
    public UnidadeFederativaOrigDest get(UnidadeFederativa ufOrigem,
                                         UnidadeFederativa ufDestino) {
        return toUnique(restrictions(criteria(),
                eq("unidadeFedOrigem", ufOrigem),
                eq("unidadeFedDestino", ufDestino)));
    }

}
