/*
 * Spring repository bean for InstituicaoEnsino entities keyed by Long, with no queries beyond the
 * inherited ones.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.InstituicaoEnsino;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoInstituicaoEnsinoImpl extends DaoGenericEntityImpl<InstituicaoEnsino, Long> {

    public DaoInstituicaoEnsinoImpl() {
    }
}
