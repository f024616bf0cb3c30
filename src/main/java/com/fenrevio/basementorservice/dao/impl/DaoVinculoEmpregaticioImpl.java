/*
 * Spring repository for VinculoEmpregaticio keyed by Long, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VinculoEmpregaticio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVinculoEmpregaticioImpl extends DaoGenericEntityImpl<VinculoEmpregaticio, Long> {


}
