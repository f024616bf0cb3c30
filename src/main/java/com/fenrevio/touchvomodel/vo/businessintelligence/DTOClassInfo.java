/*
 * Just a descricao and tipoClass pair, the same two Strings that DTOClassFieldInfo carries.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOClassInfo {

    private String descricao;
    private String tipoClass;

    public DTOClassInfo() {
    }
}
