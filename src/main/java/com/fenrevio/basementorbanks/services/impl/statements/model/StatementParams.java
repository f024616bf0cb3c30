package com.fenrevio.basementorbanks.services.impl.statements.model;

import com.fenrevio.basementorbanks.model.BankToken;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Query of an account's statement in a period (both days included).
 */
@Getter
@Setter
public class StatementParams {

    private final BankToken token;
    private String branchCode;
    private String accountNumber;
    private Date initialDate;
    private Date finalDate;

    public StatementParams(BankToken token) {
        this.token = token;
    }
}
