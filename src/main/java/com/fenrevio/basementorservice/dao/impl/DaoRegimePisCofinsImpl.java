/*
 * Repository for RegimePisCofins entities that adds a single-record lookup by the codigo property,
 * an equality restriction passed to toUnique.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegimePisCofins;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegimePisCofinsImpl extends DaoGenericEntityImpl<RegimePisCofins, Long> {

    public RegimePisCofins findByCodigo(String codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
        ));
    }
}
