/*
 * Like WebDTOAutoCompleteEntitiesFilter, but without a DTO class name and with a page number and a
 * Short flag; otherParams is null until set.
 */
package com.fenrevio.touchvomodel.web;

import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebDTOAutoCompleteEntitiesFilterRes {

    private Short desabilitaFiltroFixo;
    private String entityClass;
    private Map<String, String> otherParams;
    private Integer page;
    private String strTyped;
}
