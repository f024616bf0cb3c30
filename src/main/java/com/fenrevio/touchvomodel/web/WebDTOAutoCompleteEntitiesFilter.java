/*
 * Carries an autocomplete request: the typed text, DTO and entity class names as plain strings,
 * and extra parameters. No name is resolved here.
 */
package com.fenrevio.touchvomodel.web;

import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebDTOAutoCompleteEntitiesFilter {

    private String dtoClass;
    private String entityClass;
    private Map<String, String> otherParams;
    private String strTyped;
}
