/*
 * Repository for MentorTask entities. Beyond the generic base operations, it lists the tasks whose
 * ativo field equals the SIM value of EnumConstantsMentorSimNao, in no set order.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.MentorTask;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMentorTaskImpl extends DaoGenericEntityImpl<MentorTask, Long> {

    public List<MentorTask> getActiveTasks(){
        return toList(restrictions(criteria(), eq("ativo",  EnumConstantsMentorSimNao.SIM.value)));
    }

}
