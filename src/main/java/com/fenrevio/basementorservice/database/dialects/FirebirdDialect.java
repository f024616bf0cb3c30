/*
 * Extends Hibernate's Firebird dialect so that HQL can call a set of function names that are
 * rewritten into Firebird SQL, and so that sequence generators may use pooled optimizers.
 */
package com.fenrevio.basementorservice.database.dialects;

import java.sql.Types;

import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.DateType;
import org.hibernate.type.IntegerType;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;
import org.hibernate.type.TimestampType;

public class FirebirdDialect extends org.hibernate.dialect.FirebirdDialect {

    public FirebirdDialect() {
        super();

        // In each template, ?1, ?2 and ?3 are replaced by the HQL call's arguments in order. For
        // example, substring(name, 2, 5) renders as sub_string(name from 2 for 5).
        registerFunction("substring", new SQLFunctionTemplate(StringType.INSTANCE, "sub_string(?1 from ?2 for ?3)"));
        registerFunction("trim_leading", new SQLFunctionTemplate(StringType.INSTANCE, "trim(LEADING '?1' FROM ?2)"));
        registerFunction("datediff", new SQLFunctionTemplate(LongType.INSTANCE, "datediff(?1, ?2, ?3)"));
        registerFunction("dateadd", new SQLFunctionTemplate(DateType.INSTANCE, "dateadd(?1, ?2, ?3)"));
        // HQL length maps to char_length, so it counts characters rather than bytes.
        registerFunction("length", new SQLFunctionTemplate(IntegerType.INSTANCE, "char_length(?1)"));
        registerFunction("current_date", new SQLFunctionTemplate(DateType.INSTANCE, "current_date"));
        registerFunction("current_timestamp", new SQLFunctionTemplate(TimestampType.INSTANCE, "current_timestamp"));
        // year, month and day each extract one integer field from a date or timestamp argument.
        registerFunction("year", new SQLFunctionTemplate(IntegerType.INSTANCE, "extract(year from ?1)"));
        registerFunction("month", new SQLFunctionTemplate(IntegerType.INSTANCE, "extract(month from ?1)"));
        registerFunction("day", new SQLFunctionTemplate(IntegerType.INSTANCE, "extract(day from ?1)"));
        // Long columns are Firebird's BIGINT, which native queries read back as Long.
        registerColumnType(Types.BIGINT, "bigint");

    }

    /**
     * Returning true lets Hibernate apply the pooled optimizer to sequence-based id generators on
     * this database.
     */
    @Override
    public boolean supportsPooledSequences() {
        return true;
    }

}
