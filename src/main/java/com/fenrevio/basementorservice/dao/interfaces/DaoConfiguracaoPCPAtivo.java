/*
 * Declares data access for ConfiguracaoPCPAtivo keyed by Long, adding a query that lists
 * ConfiguracaoPCPAtivo records for one given Equipamento.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConfiguracaoPCPAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoConfiguracaoPCPAtivo extends DAOGenericEntity<ConfiguracaoPCPAtivo, Long> {

    List<ConfiguracaoPCPAtivo> get(Equipamento equipamento);
}
