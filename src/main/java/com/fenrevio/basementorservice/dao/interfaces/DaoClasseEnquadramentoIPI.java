/*
 * Declares the data-access contract for ClasseEnquadramentoIPI entities keyed by Long, adding a
 * single-result lookup by a String codigo.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoClasseEnquadramentoIPI extends DAOGenericEntity<ClasseEnquadramentoIPI, Long> {

    ClasseEnquadramentoIPI findByCodigo(String codigo);
}
