package com.fenrevio.basementorbanks.model;

import com.fenrevio.basementorbanks.auth.model.BankCredentials;
import com.fenrevio.basementorbanks.services.impl.accounts.model.Accounts;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.PixListAll;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementorbanks.services.impl.payments.dda.model.DDA;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePay;
import java.io.File;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankToken {

    private Accounts accounts;
    private BankCredentials bankCredentials;
    private File pdfFile;
    private List<PixListAll.PixRecebido> pixRecebidos;
    private List<BankSlip> slips;
    private List<DDA.Title> titles;
    private String workspaceId;
    private List<WorkspacePay> workspaces;
    private boolean expired;
}
