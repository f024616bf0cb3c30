/*
 * Service contract for MentorTask entities with Long ids, plus one list query.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceMentorTask extends ServiceGenericEntity<MentorTask, Long> {

    /**
     * Takes no arguments, so the implementation alone decides which tasks count.
     */
    List<MentorTask> getActiveTasks();

}
