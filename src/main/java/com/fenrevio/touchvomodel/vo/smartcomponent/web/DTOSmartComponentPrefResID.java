/*
 * A Lombok bean pairing an identifier with a description text.
 */
package com.fenrevio.touchvomodel.vo.smartcomponent.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOSmartComponentPrefResID {

    private String descricao;
    private Long identificador;
}
