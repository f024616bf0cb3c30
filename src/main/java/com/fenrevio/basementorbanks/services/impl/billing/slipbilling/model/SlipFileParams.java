package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SlipFileParams {

    private String payerDocumentNumber;
    private String typeableLine;
    private String workspaceId;

    public SlipFileParams() {
    }
}
