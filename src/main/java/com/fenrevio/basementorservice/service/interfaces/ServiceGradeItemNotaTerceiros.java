/*
 * Service contract for GradeItemNotaTerceiros entities with Long ids. It adds one list query
 * bounded by an initial date, a final date and an Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceGradeItemNotaTerceiros extends ServiceGenericEntity<GradeItemNotaTerceiros, Long> {

    /**
     * Both bounds are java.util.Date values, so each carries a time of day as well as a day.
     */
    List<GradeItemNotaTerceiros> getGradesProdSobEncSemVincOS(Date inRefDateInicial, Date inRefDateFinal, Empresa empresa);

}
