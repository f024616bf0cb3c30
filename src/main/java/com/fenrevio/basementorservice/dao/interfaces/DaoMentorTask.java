/*
 * MentorTask data access keyed by Long, adding a no-argument list query for active tasks.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoMentorTask extends DAOGenericEntity<MentorTask, Long> {

    public List<MentorTask> getActiveTasks();

}
