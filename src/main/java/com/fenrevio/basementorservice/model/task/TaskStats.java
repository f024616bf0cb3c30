/*
 * Carries the timing and outcome of a task's runs; Lombok @Data generates the accessors not
 * written out.
 */
package com.fenrevio.basementorservice.model.task;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;

import java.util.Date;

import lombok.Data;

@Data
public class TaskStats {

    private Date ultimaExec;
    private Date proximaExec;
    private Date atualExec;
    private String descricaoUltimaExec;
    private String infoUltimaExec;
    /**
     * A new instance reads RESULT_OK until a status is set.
     */
    private EnumConstantsTaskResult statusUltimaExec = EnumConstantsTaskResult.RESULT_OK;

    public String getInfoUltimaExec() {
        return infoUltimaExec;
    }

    public void setInfoUltimaExec(String infoUltimaExec) {
        this.infoUltimaExec = infoUltimaExec;
    }
}
