/*
 * Declares data access for ConsultaNFeDestNFe keyed by Long, plus a parameterless query that
 * returns a List of them.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.ConsultaNFeDestNFe;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoConsultaNFeDestNFe extends DAOGenericEntity<ConsultaNFeDestNFe, Long> {

    List<ConsultaNFeDestNFe> getNFeConsultadasSemManifesto();
}
