/*
 * Declares the service contract for PreCadastroColaborador entities keyed by Long, with only the
 * operations inherited from ServiceGenericEntity and no additions.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServicePreCadastroColaborador extends ServiceGenericEntity<PreCadastroColaborador, Long> {
}
