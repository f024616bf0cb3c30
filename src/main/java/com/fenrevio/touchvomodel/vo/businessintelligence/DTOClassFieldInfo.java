/*
 * Four values per entry: field, descricao, tipoClass and a Short isEntity flag.
 */
package com.fenrevio.touchvomodel.vo.businessintelligence;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOClassFieldInfo {

    private String descricao;
    private String field;
    private Short isEntity;
    private String tipoClass;

    public DTOClassFieldInfo() {
    }
}
