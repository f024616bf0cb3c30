/*
 * Spring repository for CategoriaPessoaModFiscal with Long keys, using only the inherited generic
 * DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CategoriaPessoaModFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCategoriaPessoaModFiscalImpl extends DaoGenericEntityImpl<CategoriaPessoaModFiscal, Long> {

}
