/*
 * Declares SubSetorEmpresa data access keyed by Long, on one line and with no added methods.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoSubSetorUnidade extends DAOGenericEntity<SubSetorEmpresa, Long>{}
