/*
 * Declares the service contract for MotivoDesoneracaoIcms, adding no methods of its own beyond
 * ServiceGenericEntity typed on MotivoDesoneracaoIcms and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.MotivoDesoneracaoIcms;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceMotivoDesoneracaoIcms extends ServiceGenericEntity<MotivoDesoneracaoIcms, Long> {
}
