/*
 * Service contract for ConfNFTercResAvaItens entities with Long ids, relying only on operations
 * inherited from ServiceGenericEntity.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.ConfNFTercResAvaItens;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceConfNFTercResAvaItens extends ServiceGenericEntity<ConfNFTercResAvaItens, Long> {
}
