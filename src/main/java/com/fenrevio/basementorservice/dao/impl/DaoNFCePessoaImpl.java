/*
 * Repository for NFCePessoa that adds nothing beyond what DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.NFCePessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCePessoaImpl extends DaoGenericEntityImpl<NFCePessoa, Long> {
}
