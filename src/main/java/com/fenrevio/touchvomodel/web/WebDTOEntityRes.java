/*
 * One entity row in a result. identificador and id, and descricao and descricaoRes, are separate
 * fields that nothing here keeps in step; an optional map holds further values.
 */
package com.fenrevio.touchvomodel.web;

import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebDTOEntityRes {

    private String descricao;
    private Long identificador;
    private String descricaoRes;
    private Long id;
    private Map<String, String> otherValues;

    public WebDTOEntityRes() {
    }
}
