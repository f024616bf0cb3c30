/*
 * Service contract for RelacionamentoPessoaAgEmailLog entities keyed by Long, adding one query
 * that filters log entries by date.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceRelacionamentoPessoaAgEmailLog extends ServiceGenericEntity<RelacionamentoPessoaAgEmailLog, Long> {

    /**
     * A single Date is the only filter, and the result is a list.
     */
    List<RelacionamentoPessoaAgEmailLog> get(Date date);

}
