package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoEventosAdmissao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoEventosAdmissaoImpl extends DaoGenericEntityImpl<ParametrizacaoEventosAdmissao, Long> {

}
