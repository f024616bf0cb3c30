/*
 * Spring repository for CaracteristicaFuncao with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CaracteristicaFuncao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCaracteristicaFuncaoImpl extends DaoGenericEntityImpl<CaracteristicaFuncao, Long> {

}
