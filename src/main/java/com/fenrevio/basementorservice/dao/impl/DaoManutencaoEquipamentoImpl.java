/*
 * Repository bean for ManutencaoEquipamento with Long keys, using only what the generic entity DAO
 * it extends provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ManutencaoEquipamento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoManutencaoEquipamentoImpl extends DaoGenericEntityImpl<ManutencaoEquipamento, Long> {

}
