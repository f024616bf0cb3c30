/*
 * Repository bean for LogGeracaoArquivosBI with Long keys, using only inherited operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogGeracaoArquivosBIImpl extends DaoGenericEntityImpl<LogGeracaoArquivosBI, Long> {

}
