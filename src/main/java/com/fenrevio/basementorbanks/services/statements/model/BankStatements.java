package com.fenrevio.basementorbanks.services.statements.model;

import com.fenrevio.basementorbanks.services.impl.statements.model.Statements;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankStatements {

    private String params;
    private List<Statements.Statement> statements;
}
