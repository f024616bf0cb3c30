/*
 * Looks up LogPessoa records of a Pessoa: either all of them, or the single one matching a SPED
 * log type code and an exact alteration date.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpLogPessoa;
import com.fenrevio.basementor.model.vo.LogPessoa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogPessoaImpl extends DaoGenericEntityImpl<LogPessoa, Long> {

    /**
     * The enum value is wrapped in Integer to compare against codCampo; dataAlteracao must equal
     * data exactly, including any time part.
     */
    public LogPessoa getLog(Pessoa p, EnumConstSpedFiscalTpLogPessoa tipo, Date data) {
        return toUnique(restrictions(
                eq("pessoa", p),
                eq("codCampo", Integer.valueOf(tipo.getValue())),
                eq("dataAlteracao", data)));
    }

    public List<LogPessoa> getLogs(Pessoa p) {
        return toList(restrictions(
                eq("pessoa", p)
        ));
    }
}
