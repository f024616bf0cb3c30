/*
 * Resolves an NFCeControleCaixa from a serial string by calling getBySerial on the service
 * interface.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementorservice.service.interfaces.ServiceNFCeControleCaixa;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONFCeControleCaixaConverter implements DTOEntityConversor<NFCeControleCaixa, String> {

    @Autowired
    private ServiceNFCeControleCaixa serviceNFCeControleCaixa;

    @Override
    public NFCeControleCaixa convertToEntity(Class<NFCeControleCaixa> aClass, String fieldName, String value) {
        return serviceNFCeControleCaixa.getBySerial(value);
    }

    public Class getEntity() {
        return NFCeControleCaixa.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
