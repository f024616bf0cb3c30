/*
 * Spring repository bean for CadastroArmario keyed by Long; all data access is inherited from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroArmario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCadastroArmarioImpl extends DaoGenericEntityImpl<CadastroArmario, Long> {

}
