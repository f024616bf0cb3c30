/*
 * Finds one CartoesConsumo card whose numeroCartao property equals the given string exactly; the
 * query is built from the inherited criteria, restriction and unique-result helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CartoesConsumo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCartoesConsumoImpl extends DaoGenericEntityImpl<CartoesConsumo, Long> {
    
    public CartoesConsumo findByNrCartao(String nrCartao) {
        return toUnique(
                restrictions(
                        criteria(),
                        eq("numeroCartao", nrCartao)
                ));
    }
    
}
