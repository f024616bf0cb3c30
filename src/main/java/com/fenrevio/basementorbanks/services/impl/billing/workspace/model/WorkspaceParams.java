package com.fenrevio.basementorbanks.services.impl.billing.workspace.model;

import com.fenrevio.basementor.model.vo.RelacionamentoPessoaLog;
import com.fenrevio.basementorbanks.model.BankToken;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WorkspaceParams {

    private Boolean bankSlipBillingWebhookActive;
    private List<RelacionamentoPessoaLog> covenants;
    private String description;
    private Boolean pixBillingWebhookActive;
    private String webhookURL;
    private String workspaceId;
    private String workspaceType;

    public WorkspaceParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public WorkspaceParams() {
    }
}
