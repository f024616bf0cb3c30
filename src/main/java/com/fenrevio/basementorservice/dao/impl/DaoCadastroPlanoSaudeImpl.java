/*
 * Registers a repository bean for CadastroPlanoSaude, with all data access inherited from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CadastroPlanoSaude;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCadastroPlanoSaudeImpl extends DaoGenericEntityImpl<CadastroPlanoSaude, Long> {
}
