/*
 * Declares data access for VersaoRepositorioBI entities keyed by Long, with one typed lookup and
 * two queries that return rows as String-keyed maps.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;
import java.util.Map;

public interface DaoVersaoRepositorioBI extends DAOGenericEntity<VersaoRepositorioBI, Long> {

    /**
     * Takes the version as a String and the repository and company as Long ids.
     */
    VersaoRepositorioBI get(String versao, Long repBI, Long empresa);

    List<Map<String, Object>> getVersoesMap(Long idRepositorioBI, Integer numVersao);

    List<Map<String, Object>> getRepositoriosAtivos();

}
