package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of one slip by its "nosso número", covenant and registration NSU.
 */
@Getter
@Setter
public class SlipListParams {

    private String workspaceId;
    private String bankNumber;
    private String covenantCode;
    private String nsuCode;
    private LocalDate nsuDate;

    public SlipListParams() {
    }
}
