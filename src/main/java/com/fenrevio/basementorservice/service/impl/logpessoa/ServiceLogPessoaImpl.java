/*
 * Reads LogPessoa records for a Pessoa through the DAO, with no logic of its own: getLog asks for
 * the record that matches a person, an EnumConstSpedFiscalTpLogPessoa type and an alteration date,
 * and getLogs asks for the list of records for a person.
 */
package com.fenrevio.basementorservice.service.impl.logpessoa;

import com.fenrevio.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpLogPessoa;
import com.fenrevio.basementor.model.vo.LogPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.impl.DaoLogPessoaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogPessoaImpl extends ServiceGenericEntityImpl<LogPessoa, Long, DaoLogPessoaImpl> {

    @Autowired
    public ServiceLogPessoaImpl(DaoLogPessoaImpl dao) {
        super(dao);
    }

    public LogPessoa getLog(Pessoa p, EnumConstSpedFiscalTpLogPessoa tipo, Date dataAlteracao) {
        return getDao().getLog(p, tipo, dataAlteracao);
    }

    public List<LogPessoa> getLogs(Pessoa p) {
        return getDao().getLogs(p);
    }
}
