/*
 * Finds the CaixaFiscal tied to a given ImpressoraFiscal by comparing the impressoraFiscal
 * association with the entity passed in, using the inherited criteria helpers; everything else
 * comes from the generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CaixaFiscal;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCaixaFiscalImpl extends DaoGenericEntityImpl<CaixaFiscal, Long> {
    
    public CaixaFiscal findByImpressoraFiscal(ImpressoraFiscal impressoraFiscal) {
        return toUnique(restrictions(criteria(), eq("impressoraFiscal", impressoraFiscal)));
    }
    
}
