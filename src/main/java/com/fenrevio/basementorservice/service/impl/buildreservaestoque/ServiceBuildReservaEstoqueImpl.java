/*
 * Spring service that reserves stock for an order by passing the order, the reserving and source
 * stock centres and the reservation type to a new UtilReservaEstoque on each call.
 */
package com.fenrevio.basementorservice.service.impl.buildreservaestoque;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorexceptions.exceptions.impl.reservaestoque.ExceptionReservaEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceBuildReservaEstoque;

import org.springframework.stereotype.Service;

@Service
public class ServiceBuildReservaEstoqueImpl extends ServiceGenericImpl implements ServiceBuildReservaEstoque {

    @Override
    public void reservarEstoque(Pedido pedido, CentroEstoque centroEstoqueReserva, CentroEstoque centroEstoqueOrigem, Short tipoReservaEstoque) throws ExceptionReservaEstoque {
        // A new helper per call gives each reservation its own empty warnings list. shortValue()
        // unboxes the type, so a null tipoReserveEstoque fails here with a NullPointerException.
        new UtilReservaEstoque().reservarEstoque(pedido, centroEstoqueReserva, centroEstoqueOrigem, tipoReservaEstoque.shortValue());
    }

}
