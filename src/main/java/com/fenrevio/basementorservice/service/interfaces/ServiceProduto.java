/*
 * Declares Produto lookups by bar code, by auxiliary code and by a Long identifier, extending the
 * generic entity operations keyed by Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public interface ServiceProduto extends ServiceGenericEntity<Produto, Long> {
    Produto getByCodigoBarras(String codigoBarras);
    Produto getByCodigoAuxiliar(String codigoAuxiliar);
    /**
     * Returns a raw Map, so callers get untyped keys and values and must cast them.
     */
    Map getDadosProdutoPontoEstoque(Long idProduto);

    Produto getByIdentificadorCastLong(Long identificador);
}
