package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import com.fenrevio.basementorbanks.constants.BankType;
import java.time.LocalDate;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SlipUpdateParams {

    private BankType bankNumber;
    private String covenantCode;
    private LocalDate dueDate;
    private Double nominalValue;
    private String operationUpdateType;
    private String participantCode;
    private String workspaceId;
    private Integer writeOffQuantityDays;

    public SlipUpdateParams() {
    }
}
