/*
 * Repository for OrigemProspeccaoPessoas entities that adds nothing to the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OrigemProspeccaoPessoas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOrigemProspeccaoPessoasImpl extends DaoGenericEntityImpl<OrigemProspeccaoPessoas, Long> {

}
