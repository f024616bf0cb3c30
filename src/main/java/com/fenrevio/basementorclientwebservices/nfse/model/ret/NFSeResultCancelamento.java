package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NFSeResultCancelamento {

    private Short status;
}
