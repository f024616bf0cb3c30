/*
 * Declares data access for EnvioEmailBI keyed by Long, plus a parameterless query that returns a
 * List of them.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.EnvioEmailBI;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoEnvioEmailBI extends DAOGenericEntity<EnvioEmailBI, Long> {

    List<EnvioEmailBI> getEnviosEmailBIPendentes();
}
