package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of the slips of a workspace paid in a period (optionally one "nosso número"), a page at
 * a time from the offset.
 */
@Getter
@Setter
public class SlipListAllParams {

    private String workspaceId;
    private Date paymentDateInitial;
    private Date paymentDateFinal;
    private String bankNumber;
    private int offset;

    public SlipListAllParams() {
    }
}
