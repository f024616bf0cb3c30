/*
 * Spring service bean for PedidosTransportes entities that inherits the generic entity operations
 * and adds one filtered query. That query goes straight to the DAO handed to the superclass
 * constructor, so all filtering happens in DaoPedidosTransportesImpl.
 */
package com.fenrevio.basementorservice.service.impl.pedidostransportes;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PedidosTransportes;
import com.fenrevio.basementorservice.dao.impl.DaoPedidosTransportesImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePedidosTransportesImpl
        extends ServiceGenericEntityImpl<PedidosTransportes, Long, DaoPedidosTransportesImpl> {

    @Autowired
    public ServicePedidosTransportesImpl(DaoPedidosTransportesImpl dao) {
        super(dao);
    }

    /**
     * Passes all ten arguments to the DAO unchanged and in the same order, and returns its list.
     * Each Short filtrar flag comes just before the pair of bounds it is named for. No argument is
     * checked or defaulted here, so any null reaches the DAO as is.
     */
    public List<PedidosTransportes> pesquisarPedidosTransportesEmpresaDataEmissaoAbertos(Empresa empresa,
                                                                                         Short filtrarDataEmissao, Date dataEmissaoInicial, Date dataEmissaoFinal,
                                                                                         Short filtrarRemetente, Long remetenteInicial, Long remetenteFinal,
                                                                                         Short filtrarDestinatario, Long destinatarioInicial, Long destinatarioFinal) {
        return getGenericDao().pesquisarPedidosTransportesEmpresaDataEmissaoAbertos(
                empresa, filtrarDataEmissao, dataEmissaoInicial, dataEmissaoFinal,
                filtrarRemetente, remetenteInicial, remetenteFinal, filtrarDestinatario,
                destinatarioInicial, destinatarioFinal
        );
    }
}
