/*
 * Service contract for ConfiguracaoPCPAtivo entities with Long ids, adding a get that takes an
 * Equipamento and returns a list, so one Equipamento may yield several entries.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConfiguracaoPCPAtivo;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConfiguracaoPCPAtivo extends ServiceGenericEntity<ConfiguracaoPCPAtivo, Long> {

    List<ConfiguracaoPCPAtivo> get(Equipamento equipamento);

}
