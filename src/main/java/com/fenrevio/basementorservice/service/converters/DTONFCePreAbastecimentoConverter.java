/*
 * Converts a serial string from a DTO field into an NFCePreAbastecimento by looking it up through
 * its service implementation.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.NFCePreAbastecimento;
import com.fenrevio.basementorservice.service.impl.nfcepreabastecimento.ServiceNFCePreAbastecimentoImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONFCePreAbastecimentoConverter implements DTOEntityConversor<NFCePreAbastecimento, String> {

    @Autowired
    private ServiceNFCePreAbastecimentoImpl serviceNFCePreAbastecimento;

    @Override
    public NFCePreAbastecimento convertToEntity(Class<NFCePreAbastecimento> aClass, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            return serviceNFCePreAbastecimento.getBySerial(value);
        }
        return null;
    }

    public Class getEntity() {
        return NFCePreAbastecimento.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
