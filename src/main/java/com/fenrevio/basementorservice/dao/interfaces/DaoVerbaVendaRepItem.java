/*
 * Declares data access for VerbaVendaRepItem entities keyed by Long, with two overloads of
 * pesquisarVerbasVendaRepGeral.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.VerbaVendaRepItem;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoVerbaVendaRepItem extends DAOGenericEntity<VerbaVendaRepItem, Long> {

    /**
     * Without an argument it returns rows as String-keyed maps; given a Representante, the
     * overload below returns a single Double.
     */
    List<Map<String, Object>> pesquisarVerbasVendaRepGeral();

    Double pesquisarVerbasVendaRepGeral(Representante rep);
}
