/*
 * Repository for MedicaoTanqueCombustivel entities keyed by Long; it adds no queries beyond those
 * of the generic base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MedicaoTanqueCombustivel;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMedicaoTanqueCombustivelImpl  extends DaoGenericEntityImpl<MedicaoTanqueCombustivel, Long> {

}
