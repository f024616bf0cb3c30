package com.fenrevio.basementorbanks.services.impl.statements.model;

import com.fenrevio.basementorbanks.model.BankToken;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StatementParams {

    private String accountNumber;
    private String branchCode;
    private Date finalDate;
    private Date initialDate;

    public StatementParams(BankToken bankToken) {
        // DRAFT-BODY
    }

    public StatementParams() {
    }
}
