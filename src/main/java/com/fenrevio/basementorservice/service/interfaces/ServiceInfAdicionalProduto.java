/*
 * Service contract for InfAdicionalProduto entities with Long ids. Its two added lookups each take
 * a product id and return TempVOChaveValor key-value pairs.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.impl.TempVOChaveValor;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceInfAdicionalProduto extends ServiceGenericEntity<InfAdicionalProduto, Long> {

    /**
     * Returns a list of pairs, not one entity, so a product can yield several entries.
     */
    List<TempVOChaveValor> getInfoResumidaProduto(Long idProduto);

    List<TempVOChaveValor> getImagensProduto(Long idProduto);
}
