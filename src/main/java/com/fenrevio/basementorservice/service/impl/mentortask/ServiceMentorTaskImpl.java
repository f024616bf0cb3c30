/*
 * Spring service for MentorTask that lists active tasks through DaoMentorTaskImpl and, in its
 * beforeSave hook, links each configuration parameter back to its owning task.
 */
package com.fenrevio.basementorservice.service.impl.mentortask;

import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.dao.impl.DaoMentorTaskImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceMentorTaskImpl extends ServiceGenericEntityImpl<MentorTask, Long, DaoMentorTaskImpl> {

    @Autowired
    public ServiceMentorTaskImpl(DaoMentorTaskImpl genericDao) {
        super(genericDao);
    }

    public List<MentorTask> getActiveTasks() {
        return getGenericDao().getActiveTasks();
    }

    @Override
    public MentorTask beforeSave(MentorTask vo) {
        // The null guard lets a task without a paramConf collection pass through untouched.
        // Otherwise every child gets its back-reference set to this task, so both sides of the
        // relation agree.
        if (vo.getParamConf() != null) {
            vo.getParamConf().forEach(i -> i.setMentorTask(vo));
        }
        return vo;
    }
}
