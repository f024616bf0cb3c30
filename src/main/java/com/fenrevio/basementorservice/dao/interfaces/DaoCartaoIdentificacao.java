/*
 * Data-access contract for CartaoIdentContAcesso entities, adding two single-record lookups by a
 * code string and one ordered list.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoCartaoIdentificacao extends DAOGenericEntity<CartaoIdentContAcesso, Long> {

    /**
     * Looks up by the String passed as codigo.
     */
    CartaoIdentContAcesso getCartaoIdentificacaoByCodigo(String codigo);

    /**
     * Takes the same kind of argument as getCartaoIdentificacaoByCodigo but a distinct lookup.
     */
    CartaoIdentContAcesso getCartaoIdentificacaoByCodigoGravado(String codigo);

    /**
     * Takes no filter.
     */
    List<CartaoIdentContAcesso> findCartoesOrdenadosCodigo();

}
