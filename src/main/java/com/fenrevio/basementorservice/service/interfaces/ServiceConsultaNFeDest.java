/*
 * Service contract for ConsultaNFeDest entities with Long ids, adding getDataUltimaConsulta, a
 * parameterless method returning a java.util.Date.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConsultaNFeDest;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConsultaNFeDest extends ServiceGenericEntity<ConsultaNFeDest, Long> {

    Date getDataUltimaConsulta();

}
