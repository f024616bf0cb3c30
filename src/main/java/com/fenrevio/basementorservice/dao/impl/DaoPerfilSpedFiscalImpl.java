package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.PerfilSpedFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPerfilSpedFiscalImpl extends DaoGenericEntityImpl<PerfilSpedFiscal, Long> {    
}
