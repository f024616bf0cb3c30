/*
 * Reads and purges task execution logs. One method finds a task's latest run by dataHoraExecucao;
 * the other bulk-deletes runs older than a day count through a JPA CriteriaDelete on the current
 * session.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogExecMentorTask;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.TDate;

import java.util.Date;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.Expression;
import javax.persistence.criteria.Root;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogExecMentorTaskImpl extends DaoGenericEntityImpl<LogExecMentorTask, Long> {

    public LogExecMentorTask getUltimaExecucao(MentorTask task) {
        // A null task returns null at once instead of building an equality filter on null.
        if (task == null) return null;
        return toUnique(orderDesc(restrictions(eq("mentorTask", task)), "dataHoraExecucao"));
    }

    public void deleteOlderLogs(int dias) {
        CriteriaBuilder cb = getSession().getCriteriaBuilder();
        CriteriaDelete<LogExecMentorTask> delete = cb.createCriteriaDelete(LogExecMentorTask.class);
        Root e = delete.from(LogExecMentorTask.class);
        // Deletes every row whose dataHoraExecucao is at or before the cutoff that
        // TDate.previousDays derives from the current time and dias.
        delete.where((Expression) cb.lessThanOrEqualTo((Expression) e.get("dataHoraExecucao"), TDate.previousDays(new Date(), dias)));
        // executeUpdate runs the delete in the database as one statement, so it needs an active
        // transaction and does not touch entities already loaded in the session.
        getSession().createQuery(delete).executeUpdate();
    }
}
