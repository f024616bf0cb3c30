/*
 * Repository bean for LocalTrabalhoColaborador with Long keys; it adds no queries and uses only
 * what DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LocalTrabalhoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLocalTrabalhoColaboradorImpl extends DaoGenericEntityImpl<LocalTrabalhoColaborador, Long> {
}
