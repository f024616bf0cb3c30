/*
 * Combo entry pairing a numeric id with a title.
 */
package com.fenrevio.touchvomodel.vo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOComboObject {

    private Long id;
    private String title;

    public DTOComboObject() {
    }
}
