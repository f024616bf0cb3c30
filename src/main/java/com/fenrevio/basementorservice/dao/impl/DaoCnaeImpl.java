/*
 * Spring repository for CNAE entries; its one added lookup returns the entry with the given
 * codigo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CNAE;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCnaeImpl extends DaoGenericEntityImpl<CNAE, Long> {

    /**
     * toUnique expects at most one CNAE for each codigo.
     */
    public CNAE getByCodigo(String codigo) {
        return toUnique(restrictions(
                eq("codigo", codigo)
        ));
    }

}
