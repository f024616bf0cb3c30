/*
 * Spring repository for CaracteristicaProduto with Long keys, using only the inherited generic DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CaracteristicaProduto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCaracteristicaProdutoImpl extends DaoGenericEntityImpl<CaracteristicaProduto, Long> {

}
