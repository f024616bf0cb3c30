/*
 * Prepares delivery-control records for saving and looks them up. beforeSave finds the order from
 * the record's order serial and stamps the registration date and the order type. It then links
 * every item back to the record and to the order item with the same number, before handing over to
 * the base hook. getObjectIfExists reads the serial from an incoming DTO and reuses getBySerial,
 * while getByPedido queries the DAO by order.
 */
package com.fenrevio.basementorservice.service.impl.controleentreganotapropria;

import com.fenrevio.basementor.constants.enums.controleentreganotapropria.EnumConstControleEntregaNotaPropriaTipo;
import com.fenrevio.basementor.model.vo.ControleEntregaNotaPropria;
import com.fenrevio.basementor.model.vo.ItemControleEntregaNotaPropria;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorservice.dao.impl.DaoControleEntregaNotaPropriaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceControleEntregaNotaPropria;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.controleentreganotapropria.DTOControleEntregaNotaPropria;

import java.util.Collections;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceControleEntregaNotaPropriaImpl extends ServiceGenericEntityImpl<ControleEntregaNotaPropria, Long, DaoControleEntregaNotaPropriaImpl> implements ServiceControleEntregaNotaPropria {

    @Autowired
    private ServicePedidoImpl servicePedidoImpl;

    public ServiceControleEntregaNotaPropriaImpl(DaoControleEntregaNotaPropriaImpl repository) {
        super(repository);
    }

    @Override
    public ControleEntregaNotaPropria getBySerial(String serialForSinc) {
        return getGenericDao().getBySerialForSinc(serialForSinc);
    }

    @Override
    public ControleEntregaNotaPropria beforeSave(ControleEntregaNotaPropria aux) {
        // An order not found from this serial leaves the delivery and its items without an order.
        Pedido pedido = servicePedidoImpl.getBySerialForSync(aux.getSerialForSincPedido());
        aux.setPedido(pedido);
        // Each call of beforeSave overwrites this with the current time.
        aux.setDataCadastro(new Date());
        aux.setTipo(EnumConstControleEntregaNotaPropriaTipo.PEDIDO.getValue());
        // Links each item to the order item with the same number
        for (ItemControleEntregaNotaPropria ic: aux.getItemControleEntregaNotaPropria()){
            // Every item points back to this delivery, so one whose number matches no order item is
            // kept too, with no order item.
            ic.setControleEntregaNotaPropria(aux);
            // With no order the loop runs over an empty list, so items keep only their
            // back-reference. The break keeps the first order item whose number matches: if two
            // order items are numbered 3, both match item 3, but only the first is linked.
            for (ItemPedido ip: pedido != null ? pedido.getItemPedido() : Collections.<ItemPedido>emptyList()){
                if (ToolMethods.isEquals(ic.getNrItemPedido(), ip.getNrItemPedido())) {
                    ic.setItemPedido(ip);
                    break;
                }
            }
        }
        // Runs after all links are set, and its result is what the caller receives.
        return super.beforeSave(aux);
    }

    @Override
    public ControleEntregaNotaPropria getObjectIfExists(Object aux) {
        // The argument is cast to DTOControleEntregaNotaPropria, so any other type fails with
        // ClassCastException before the lookup.
        return getBySerial(((DTOControleEntregaNotaPropria) aux).getSerialForSinc());
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(new DTONFCeControleCaixaConverter());
    }

    public ControleEntregaNotaPropria getByPedido(Pedido ped) {
        return getDao().getByPedido(ped);
    }
}
