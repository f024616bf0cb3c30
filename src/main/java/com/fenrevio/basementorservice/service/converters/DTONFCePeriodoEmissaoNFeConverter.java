/*
 * Converts a serial string into a PeriodoEmissaoNFe through ServicePeriodoEmissaoNFe. getEntity
 * reports PeriodoEmissaoNFe and getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementorservice.service.interfaces.ServicePeriodoEmissaoNFe;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONFCePeriodoEmissaoNFeConverter implements DTOEntityConversor<PeriodoEmissaoNFe, String> {

    @Autowired
    private ServicePeriodoEmissaoNFe servicePeriodoEmissaoNFe;

    @Override
    public PeriodoEmissaoNFe convertToEntity(Class<PeriodoEmissaoNFe> aClass, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            return servicePeriodoEmissaoNFe.getBySerial(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return PeriodoEmissaoNFe.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
