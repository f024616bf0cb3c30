/*
 * Spring repository for TecnicoAgricola keyed by Long, relying only on DaoGenericEntityImpl's
 * members.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TecnicoAgricola;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTecnicoAgricola extends DaoGenericEntityImpl<TecnicoAgricola, Long> {

}
