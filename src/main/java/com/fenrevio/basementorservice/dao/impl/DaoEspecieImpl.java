/*
 * Spring repository for Especie entities that adds no queries to those inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEspecieImpl extends DaoGenericEntityImpl<Especie, Long> {

}
