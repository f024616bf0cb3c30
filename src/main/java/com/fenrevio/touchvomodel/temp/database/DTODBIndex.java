package com.fenrevio.touchvomodel.temp.database;

import lombok.Getter;
import lombok.Setter;

/**
 * An index of the database and the table it belongs to.
 */
@Getter
@Setter
public class DTODBIndex {

    private String indexName;
    private String tableRelation;

    public DTODBIndex(String indexName, String tableRelation) {
        this.indexName = indexName;
        this.tableRelation = tableRelation;
    }

    public DTODBIndex() {
    }
}
