package com.fenrevio.basementorclientwebservices.nfse.model.ret;

import lombok.Getter;
import lombok.Setter;

/**
 * Answer of an NFS-e cancellation: the API's status ("cancelado" when done).
 */
@Getter
@Setter
public class NFSeResultCancelamento {

    private String status;
}
