/*
 * Data access contract for ModeloDocFiscal entities with Long keys, adding a single-result lookup
 * by code.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.EnumConstantsModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoModeloDocFiscal extends DAOGenericEntity<ModeloDocFiscal, Long> {
    /**
     * The code is an EnumConstantsModeloDocFiscal constant, not a String, so callers can only pass
     * that enum's values.
     */
    ModeloDocFiscal findByCodigo(EnumConstantsModeloDocFiscal codigo);
}
