/*
 * Service contract for SubSetorEmpresa entities, declaring no members beyond the generic entity
 * service typed with Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceSubSetorUnidade extends ServiceGenericEntity<SubSetorEmpresa, Long> {
}
