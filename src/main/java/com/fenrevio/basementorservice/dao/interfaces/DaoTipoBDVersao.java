/*
 * Declares TipoBDVersao data access keyed by Long, plus getTipoBD, which looks an entry up by a
 * Short code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.TipoBDVersao;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoTipoBDVersao extends DAOGenericEntity<TipoBDVersao, Long> {


    TipoBDVersao getTipoBD(Short tipo);
}
