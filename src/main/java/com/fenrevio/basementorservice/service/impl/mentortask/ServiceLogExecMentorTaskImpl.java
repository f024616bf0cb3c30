/*
 * Spring service for LogExecMentorTask records that forwards to DaoLogExecMentorTaskImpl both a
 * lookup of a task's latest execution log and a removal of logs by age.
 */
package com.fenrevio.basementorservice.service.impl.mentortask;

import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.dao.impl.DaoLogExecMentorTaskImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogExecMentorTaskImpl extends ServiceGenericEntityImpl<LogExecMentorTask, Long, DaoLogExecMentorTaskImpl> {

    @Autowired
    public ServiceLogExecMentorTaskImpl(DaoLogExecMentorTaskImpl genericDao) {
        super(genericDao);
    }

    public LogExecMentorTask getUltimaExecucao(MentorTask task) {
        return getDao().getUltimaExecucao(task);
    }

    /**
     * dias reaches the DAO with no check here, so zero or negative values are handled however the
     * DAO handles them. Nothing is returned, not even a count of removed logs.
     */
    public void deleteOlderLogs(int dias) {
        getDao().deleteOlderLogs(dias);
    }

}
