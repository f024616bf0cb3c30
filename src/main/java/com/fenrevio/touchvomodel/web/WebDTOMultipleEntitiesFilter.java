/*
 * Carries entity and DTO class names as text, a list of entity identifiers and extra parameters;
 * the list and the map are null until set.
 */
package com.fenrevio.touchvomodel.web;

import java.util.List;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WebDTOMultipleEntitiesFilter {

    private String dtoClass;
    private String entityClass;
    private List<Long> idsEntities;
    private Map<String, String> otherParams;
}
