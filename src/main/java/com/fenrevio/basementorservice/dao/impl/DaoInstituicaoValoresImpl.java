/*
 * Data access for InstituicaoValores, adding one lookup that matches the bank number stored in
 * nrBanco.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoInstituicaoValoresImpl extends DaoGenericEntityImpl<InstituicaoValores, Long> {

    public DaoInstituicaoValoresImpl() {
    }

    /**
     * The argument is compared with nrBanco as an exact string match, and the inherited toUnique
     * reduces the matches to one record.
     */
    public InstituicaoValores getByCodigo(String numeroBanco) {
        return toUnique(
                restrictions(
                        eq("nrBanco", numeroBanco)
                ));
    }
}
