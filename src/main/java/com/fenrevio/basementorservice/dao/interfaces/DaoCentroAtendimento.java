/*
 * Data-access contract whose entity type is CentroAtendSubSetEmpresa, with only the inherited
 * generic operations keyed by Long.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoCentroAtendimento extends DAOGenericEntity<CentroAtendSubSetEmpresa, Long> {

}
