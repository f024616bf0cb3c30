/*
 * Service contract for ClasseEnquadramentoIPI entities with Long ids, with no operations beyond
 * those inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ClasseEnquadramentoIPI;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceClasseEnquadramentoIPI extends ServiceGenericEntity<ClasseEnquadramentoIPI, Long> {

}
