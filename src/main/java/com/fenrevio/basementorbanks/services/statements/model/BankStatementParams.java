/*
 * Query for an account's bank statement: account, branch, date range, a request-all flag and the
 * bank token.
 */
package com.fenrevio.basementorbanks.services.statements.model;

import com.fenrevio.basementorbanks.auth.model.BankToken;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankStatementParams {

    private String account;
    private String branchCode;
    private Date finalDate;
    private Date initialDate;
    /**
     * Boxed, so it can be null.
     */
    private Boolean requestAll;
    private BankToken token;

    public BankStatementParams() {
    }
}
