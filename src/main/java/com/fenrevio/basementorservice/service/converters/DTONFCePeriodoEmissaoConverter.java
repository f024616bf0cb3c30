/*
 * Converts a serial string into an NFCePeriodoEmissao through the service interface. getEntity
 * reports NFCePeriodoEmissao and getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.NFCePeriodoEmissao;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCePeriodoEmissao;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONFCePeriodoEmissaoConverter implements DTOEntityConversor<NFCePeriodoEmissao, String> {

    @Autowired
    private ServiceNFCePeriodoEmissao serviceNFCePeriodoEmissao;

    @Override
    public NFCePeriodoEmissao convertToEntity(Class<NFCePeriodoEmissao> aClass, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            return serviceNFCePeriodoEmissao.getBySerial(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return NFCePeriodoEmissao.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
