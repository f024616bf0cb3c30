/*
 * InstituicaoValores data access keyed by Long, adding a single-result lookup by a codigo string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoInstituicaoValores extends DAOGenericEntity<InstituicaoValores, Long> {

    InstituicaoValores getByCodigo(String strip);

}
