/*
 * Checks each search operator by building Criteria over Pessoa through the DAO's getExpression and
 * comparing the identifiers that come back against three people saved by the test. Every query
 * goes through ids, which always adds a name-prefix restriction on the unique prefix of this run,
 * so rows from other runs never reach the comparison. Results are projected to identificador and
 * sorted ascending. The expected lists therefore assume identifiers rise in save order (alfa,
 * beta, gama), which the first assertion checks. Operators are taken by their short code through
 * exp, so the code-to-enum lookup is exercised on every call.
 */
package com.fenrevio.basementorservice.dao.builders;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.dao.impl.DaoPessoaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The search operators (EnumConstantsCriteria, by the code stored in search fields and BI parameters)
 * turned into Hibernate restrictions by the DAOs' getExpression (AuxCriterionBuilder, with the tools' restriction
 * factory converting the text of an IN), run as Criteria on Firebird over people created here.
 */
@SpringJUnitConfig(SpringConfig.class)
class AuxCriterionBuilderTest {

    @Autowired
    DaoPessoaImpl dao;

    /**
     * Runs in a FixturesGestao transaction: starts from the LIKE_RIGHT prefix restriction, adds
     * each extra criterion with AND, keeps only identificador and orders ascending. The cast is
     * unchecked because Criteria.list returns a raw List. With no extra criterion it returns the
     * three people of the run.
     */
    @SuppressWarnings("unchecked")
    private List<Long> ids(String prefixo, Criterion... criterions) {
        return FixturesGestao.tx(() -> {
            Criteria c = dao.criteria(Pessoa.class);
            // The prefix restriction is what limits every result to alfa, beta and gama; the first
            // assertion shows all three names match it.
            c.add(dao.getExpression("nome", "java.lang.String", EnumConstantsCriteria.LIKE_RIGHT, prefixo));
            for (Criterion cr : criterions) {
                c.add(cr);
            }
            c.setProjection(Projections.property("identificador"));
            c.addOrder(Order.asc("identificador"));
            return (List<Long>) c.list();
        });
    }

    /**
     * Resolves the operator from its short code with valueOfByValue before building the
     * restriction. An unknown code gives null there, as the last assertion shows.
     */
    private Criterion exp(String campo, String classe, short codigo, Object v1, Object v2) {
        return dao.getExpression(campo, classe, EnumConstantsCriteria.valueOfByValue(codigo), v1, v2);
    }

    @Test
    void operatorsFilterTheRowsOnFirebird() {
        // The unique suffix keeps this run's names apart from any earlier data in the shared
        // database.
        String prefixo = "Crit" + FixturesGestao.unico();
        Pessoa alfa = FixturesGestao.pessoa(prefixo + " Alfa", FixturesGestao.cnpj());
        Pessoa beta = FixturesGestao.pessoa(prefixo + " Beta", FixturesGestao.cnpj());
        Pessoa gama = FixturesGestao.pessoa(prefixo + " gama", FixturesGestao.cnpj());
        // Only gama gets a trade name, so IS_NULL on nomeFantasia gives alfa and beta, and
        // IS_NOT_NULL gives gama alone.
        gama.setNomeFantasia("Fantasia " + prefixo);
        FixturesGestao.save(alfa, beta, gama);
        Long a = alfa.getIdentificador();
        Long b = beta.getIdentificador();
        Long g = gama.getIdentificador();
        String cls = "java.lang.String";

        assertEquals(List.of(a, b, g), ids(prefixo));
        assertEquals(List.of(a), ids(prefixo, exp("nome", cls, EnumConstantsCriteria.LIKE_LEFT.value, "Alfa", null)));
        // Case-insensitive: "GAMA" finds "gama", LIKE does not.
        assertEquals(List.of(g), ids(prefixo, exp("nome", cls, EnumConstantsCriteria.ILIKE_LEFT.value, "GAMA", null)));
        assertEquals(List.of(), ids(prefixo, exp("nome", cls, EnumConstantsCriteria.LIKE.value, "GAMA", null)));
        // ILIKE matches the lowercase "bet" inside "Beta", so case is ignored on the column side
        // as well.
        assertEquals(List.of(b), ids(prefixo, exp("nome", cls, EnumConstantsCriteria.ILIKE.value, "bet", null)));
        assertEquals(List.of(a, b), ids(prefixo, exp("nomeFantasia", cls, EnumConstantsCriteria.IS_NULL.value, null, null)));
        assertEquals(List.of(g), ids(prefixo, exp("nomeFantasia", cls, EnumConstantsCriteria.IS_NOT_NULL.value, null, null)));

        String lng = "java.lang.Long";
        // Both bounds are kept: BETWEEN a and b returns a and b, so the range is inclusive.
        assertEquals(List.of(a, b), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.BETWEEN.value, a, b)));
        // GREATER than a leaves a out; LESS_EQUAL b on the next line keeps b. Each strict or
        // non-strict edge is checked at the bound itself.
        assertEquals(List.of(b, g), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.GREATER.value, a, null)));
        assertEquals(List.of(a, b), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.LESS_EQUAL.value, b, null)));
        assertEquals(List.of(a, g), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.NOT_EQUAL.value, b, null)));
        // IN from the text typed in a search: the values are cut at ',' or '/' and converted to the field class.
        assertEquals(List.of(a, g), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.IN.value, a + "," + g, null)));
        // The same split works with '/', giving beta and gama.
        assertEquals(List.of(b, g), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.IN.value, b + "/" + g, null)));
        // A ready List is also accepted as the IN value, with no text to split.
        assertEquals(List.of(a, b), ids(prefixo, exp("identificador", lng, EnumConstantsCriteria.IN.value, List.of(a, b), null)));
        // An operator found by its name, as BI parameters may keep it.
        assertEquals(EnumConstantsCriteria.GREATER_EQUAL, EnumConstantsCriteria.valueOfByValue("greater_equal"));
        // 99 is not a known code, so the lookup returns null rather than failing.
        assertEquals(null, EnumConstantsCriteria.valueOfByValue((short) 99));
    }
}
