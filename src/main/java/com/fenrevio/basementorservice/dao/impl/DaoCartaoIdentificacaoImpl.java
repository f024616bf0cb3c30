/*
 * Looks up CartaoIdentContAcesso cards in three ways through the inherited criteria helpers: one
 * card by its codigo property, one card by its codigoGravado property, and a full listing ordered
 * by codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CartaoIdentContAcesso;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCartaoIdentificacaoImpl extends DaoGenericEntityImpl<CartaoIdentContAcesso, Long> {
    
    public CartaoIdentContAcesso getCartaoIdentificacaoByCodigo(String codigo) {
        return toUnique(restrictions(criteria(), Restrictions.eq("codigo", codigo)));
    }
    
    /**
     * The string is compared with codigoGravado, not codigo, so the same input can find a
     * different card than the previous method does.
     */
    public CartaoIdentContAcesso getCartaoIdentificacaoByCodigoGravado(String codigo) {
        return toUnique(restrictions(criteria(), Restrictions.eq("codigoGravado", codigo)));
    }
    
    public List<CartaoIdentContAcesso> findCartoesOrdenadosCodigo() {
        return toList(order(criteria(), "codigo"));
    }
    
}
