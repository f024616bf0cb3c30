/*
 * Extends ServiceGenericEntity for Veiculo with Long and adds a lookup by placa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceVeiculo extends ServiceGenericEntity<Veiculo, Long> {

    /**
     * Takes the placa as a String and returns one Veiculo.
     */
    Veiculo getByPlaca(String placa);

}
