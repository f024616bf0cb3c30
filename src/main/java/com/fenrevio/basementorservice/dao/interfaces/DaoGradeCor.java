/*
 * GradeCor data access keyed by Long, with queries by Produto that return either all matches or
 * just the first, plus a single-result lookup by codigoBarras string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoGradeCor extends DAOGenericEntity<GradeCor, Long> {

    public List<GradeCor> get(Produto produto);

    public GradeCor getFirstGradeCor(Produto produto);

    public GradeCor getByCodigoBarras(String codigoBarras);

}
