/*
 * Spring repository for TipoBDVersao entities. It adds one lookup: the single record whose
 * codigoSistema equals the given Short, built with the inherited eq, restrictions and toUnique
 * helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoBDVersaoImpl extends DaoGenericEntityImpl<TipoBDVersao, Long> {

    public TipoBDVersao getTipoBD(final Short codigoSistema) {
        return toUnique(restrictions(eq("codigoSistema", codigoSistema)));
    }
}
