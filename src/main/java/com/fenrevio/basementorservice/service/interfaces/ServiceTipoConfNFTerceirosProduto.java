/*
 * Declares the service contract for TipoConfNFTerceirosProduto, inheriting all operations from
 * ServiceGenericEntity with Long as second argument.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.TipoConfNFTerceirosProduto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTipoConfNFTerceirosProduto extends ServiceGenericEntity<TipoConfNFTerceirosProduto, Long> {
}
