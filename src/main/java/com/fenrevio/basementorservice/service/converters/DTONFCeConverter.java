/*
 * Converts a serial string from a DTO field into the NFCe entity through the NFCe service.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceNFCeImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTONFCeConverter implements DTOEntityConversor<NFCe, String> {

    @Autowired
    private ServiceNFCeImpl serviceNFCe;

    @Override
    public NFCe convertToEntity(Class<NFCe> aClass, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            return serviceNFCe.getBySerial(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return NFCe.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
