package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import com.fenrevio.basementorbanks.constants.BankType;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Instruction on a registered slip: change of due date or value, or its write-off
 * (operationUpdateType).
 */
@Getter
@Setter
public class SlipUpdateParams {

    private String workspaceId;
    private BankType bankNumber;
    private String covenantCode;
    private String participantCode;
    private LocalDate dueDate;
    private Double nominalValue;
    private Integer writeOffQuantityDays;
    private String operationUpdateType;

    public SlipUpdateParams() {
    }
}
