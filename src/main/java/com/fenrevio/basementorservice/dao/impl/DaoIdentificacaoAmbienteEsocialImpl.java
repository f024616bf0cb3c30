/*
 * Repository bean typed to IdentificacaoAmbienteEsocial with Long keys; it declares nothing and
 * inherits all access from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IdentificacaoAmbienteEsocial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIdentificacaoAmbienteEsocialImpl extends DaoGenericEntityImpl<IdentificacaoAmbienteEsocial, Long> {

    public DaoIdentificacaoAmbienteEsocialImpl() {
    }

}
