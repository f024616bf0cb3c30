package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SlipListAllParams {

    private String bankNumber;
    private Integer offset;
    private Date paymentDateFinal;
    private Date paymentDateInitial;
    private String workspaceId;

    public SlipListAllParams() {
    }
}
