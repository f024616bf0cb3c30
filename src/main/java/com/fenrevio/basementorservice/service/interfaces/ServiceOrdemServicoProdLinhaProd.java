/*
 * Declares the service contract for OrdemServicoProdLinhaProd, adding no methods beyond
 * ServiceGenericEntity typed on OrdemServicoProdLinhaProd and Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceOrdemServicoProdLinhaProd extends ServiceGenericEntity<OrdemServicoProdLinhaProd, Long> {
}
