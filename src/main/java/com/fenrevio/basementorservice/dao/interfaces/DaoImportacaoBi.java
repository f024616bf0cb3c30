/*
 * ImportacaoBi data access keyed by Long, adding the maximum nrControle value, a lookup by serial
 * string, and rows as String-keyed maps for a Long index.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoImportacaoBi extends DAOGenericEntity<ImportacaoBi, Long> {

    public Long getMaxNrControle();

    public ImportacaoBi getBySerial(String serial);

    public List<Map<String, Object>> getImportacaoBIMap(Long index);
}
