/*
 * Declares the service for ApuracaoSimplesNacionalMes entities keyed by Long, adding one batch
 * delete over a list of monthly records.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceApuracaoSimplesNacionalMes extends ServiceGenericEntity<ApuracaoSimplesNacionalMes, Long> {

    /**
     * Takes the candidate list and returns void, so the result does not tell the caller which
     * entries were removed.
     */
    void deletarMesNaoVinculadoApuracao(List<ApuracaoSimplesNacionalMes> meses);

}
