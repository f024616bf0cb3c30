/*
 * Extends ServiceGenericEntity for VersaoRepositorioBI with Long and adds a single lookup plus two
 * queries returning String-keyed map rows.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceVersaoRepositorioBI extends ServiceGenericEntity<VersaoRepositorioBI, Long> {

    /**
     * Combines a String nome with two Long ids to select one VersaoRepositorioBI.
     */
    VersaoRepositorioBI get(String nome, Long idRepositorio, Long idVersao);

    /**
     * Note the company id is an Integer while the repository id is a Long.
     */
    List<Map<String, Object>> getVersoesMap(Long idRepositorio, Integer idEmpresa);

    /**
     * Takes no arguments and returns rows as maps.
     */
    List<Map<String, Object>> getRepositoriosAtivos();
}
