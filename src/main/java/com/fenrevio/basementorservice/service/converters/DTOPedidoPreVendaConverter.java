/*
 * Converts a serial string into a Pedido through the order service. getEntity reports Pedido and
 * getFieldType reports String.
 */
package com.fenrevio.basementorservice.service.converters;

import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementortools.tools.dtotransfer.conversor.DTOEntityConversor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DTOPedidoPreVendaConverter implements DTOEntityConversor<Pedido, String> {

    @Autowired
    private ServicePedidoImpl servicePedido;

    @Override
    public Pedido convertToEntity(Class<Pedido> aClass, String fieldName, String value) {
        if (value != null && !value.isEmpty()) {
            return servicePedido.getBySerial(value.toString());
        }
        return null;
    }

    public Class getEntity() {
        return Pedido.class;
    }

    public Class getFieldType() {
        return String.class;
    }
}
