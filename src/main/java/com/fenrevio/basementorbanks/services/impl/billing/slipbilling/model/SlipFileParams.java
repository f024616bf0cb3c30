package com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Request of a slip's PDF, by its typeable line and the payer's document.
 */
@Getter
@Setter
public class SlipFileParams {

    private String workspaceId;
    private String typeableLine;
    private String payerDocumentNumber;

    public SlipFileParams() {
    }
}
