package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.time.LocalDate;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SlipListParams {

    private String bankNumber;
    private String covenantCode;
    private String nsuCode;
    private LocalDate nsuDate;
    private String workspaceId;

    public SlipListParams() {
    }
}
