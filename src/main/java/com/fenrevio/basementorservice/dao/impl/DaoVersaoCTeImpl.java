/*
 * Repository for VersaoCTe that finds one version by its codigo string through the inherited
 * restriction and toUnique helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.VersaoCTe;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoVersaoCTeImpl extends DaoGenericEntityImpl<VersaoCTe, Long> {

    public VersaoCTe findByCodigo(String versao) {
        return toUnique(restrictions(eq("codigo", versao)));
    }

}
