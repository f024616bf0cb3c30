/*
 * Spring service that reads email-schedule log entries by a base date. The entities come from the
 * DAO's get(Date) query, and getDTO runs the same query from an epoch-millisecond value and
 * converts the results to DTOs.
 */
package com.fenrevio.basementorservice.service.impl.relacionamentopessoaagemaillog;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoRelacionamentoPessoaAgEmailLogImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceRelacionamentoPessoaAgEmailLog;
import com.fenrevio.touchvomodel.vo.relacionamentopessoaagemaillog.DTORelacionamentoPessoaAgEmailLog;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRelacionamentoPessoaAgEmailLogImpl extends
        ServiceGenericEntityImpl<RelacionamentoPessoaAgEmailLog, Long, DaoRelacionamentoPessoaAgEmailLogImpl>
        implements ServiceRelacionamentoPessoaAgEmailLog {

    @Autowired
    public ServiceRelacionamentoPessoaAgEmailLogImpl(DaoRelacionamentoPessoaAgEmailLogImpl genericDao) {
        super(genericDao);
    }

    @Override
    public DaoRelacionamentoPessoaAgEmailLogImpl getGenericDao() {
        return super.getGenericDao();
    }

    @Override
    public List<RelacionamentoPessoaAgEmailLog> get(Date dataBase) {
        return getGenericDao().get(dataBase);
    }

    /**
     * A null date is rejected with validation code E.ERP.0442.001 before any query runs. Otherwise
     * the milliseconds become a Date for the same DAO query that get uses.
     */
    public List<DTORelacionamentoPessoaAgEmailLog> getDTO(Long dataBase) throws ExceptionValidacaoDados {
        if (isNull(dataBase)) {
            throw new ExceptionValidacaoDados("E.ERP.0442.001");
        }
        return buildToDTO(getGenericDao().get(new Date(dataBase)), DTORelacionamentoPessoaAgEmailLog.class);
    }
}
