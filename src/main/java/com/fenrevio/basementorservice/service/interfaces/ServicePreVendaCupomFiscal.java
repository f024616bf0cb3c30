/*
 * Service contract for PreVendaCupomFiscal entities keyed by Long, adding a lookup by number
 * within a company and two queries that link pre-sales with PedidoComercio orders.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.PedidoComercio;
import com.fenrevio.basementor.model.vo.PreVendaCupomFiscal;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServicePreVendaCupomFiscal extends ServiceGenericEntity<PreVendaCupomFiscal, Long> {

    /**
     * Takes the pair of number and company id and returns a single record, not a list.
     */
    PreVendaCupomFiscal findPreVendaPorNumeroAndEmpresa(Long numero, Long idEmpresa);

    List<PedidoComercio> findPedidosRelacionadosPreVenda(PreVendaCupomFiscal preVendaCupomFiscal);

    /**
     * Returns a boxed Boolean, so callers should not assume a primitive.
     */
    Boolean pedidoHasPreVenda(PedidoComercio pedidoComercio);
}
