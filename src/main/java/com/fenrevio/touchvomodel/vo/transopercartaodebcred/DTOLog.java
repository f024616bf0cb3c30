/*
 * Wraps a list that is null until set. The field shares its type's name, so Lombok names the
 * getter getDTOTransOperCartaoDebCred.
 */
package com.fenrevio.touchvomodel.vo.transopercartaodebcred;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLog {

    private List<DTOTransOperCartaoDebCred> DTOTransOperCartaoDebCred;
}
