/*
 * Runs update and select statements in SQL and HQL through the console service. The cities are
 * saved with a unique IBGE code, so each test finds only its own rows. A select returns a map
 * holding a dados list of row maps and a tipos map from column label to Java class. Across the
 * calls, maxReg is passed as null, a number or zero.
 */
package com.fenrevio.basementorservice.service.impl.querieshqlsql;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementorservice.service.impl.cidade.ServiceCidadeImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

import static com.fenrevio.basementorservice.FixturesGestao.unico;

/**
 * Run ad-hoc SQL/HQL queries (query console): named values are put into the text as quoted
 * literals, the rows come back as maps with the Java type of each column, at most maxReg rows.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceQueriesHqlSqlImplTest {

    @Autowired
    ServiceQueriesHqlSqlImpl service;

    @Autowired
    ServiceCidadeImpl serviceCidade;

    /**
     * Saves a city with the given description and complete IBGE code.
     */
    private Cidade cidade(String descricao, String codigo) {
        Cidade c = new Cidade();
        c.setDescricao(descricao);
        c.setCodIbgeCompleto(codigo);
        return serviceCidade.saveOrUpdate(c);
    }

    @Test
    void sqlAndHqlRunWithTheValuesGiven() {
        String cod = unico();
        cidade("Console " + cod, cod);
        Map<String, String> params = new HashMap<>();
        params.put("cod", cod);
        params.put("nome", "D'Ávila " + cod);

        // A quote inside a value stays inside the one literal.
        assertEquals(1, service.runSQL("update cidade set descricao = :nome where cod_ibge_completo = :cod", params));

        // A null maxReg still returns the matching row.
        Map<String, Object> sql = service.runSQLAndGetData("select descricao from cidade where cod_ibge_completo = :cod", null, params);
        List<Map<String, Object>> dados = (List<Map<String, Object>>) sql.get("dados");
        assertEquals(1, dados.size());
        // SQL column labels come back upper-cased, as DESCRICAO, while the HQL result below is
        // keyed by its aliases.
        assertEquals("D'Ávila " + cod, dados.get(0).get("DESCRICAO"));
        // The descricao column maps to String in the type map.
        assertEquals(String.class, ((Map) sql.get("tipos")).get("DESCRICAO"));

        params.put("nome", "HQL " + cod);
        assertEquals(1, service.runHQL("update Cidade c set c.descricao = :nome where c.codIbgeCompleto = :cod", params));
        Map<String, Object> hql = service.runHQLAndGetData(
                "select c.descricao as descricao, c.identificador as id from Cidade c where c.codIbgeCompleto = :cod", 10, params);
        List<Map<String, Object>> linhas = (List<Map<String, Object>>) hql.get("dados");
        assertEquals("HQL " + cod, linhas.get(0).get("descricao"));
        // The identificador column, aliased id, maps to Long.
        assertEquals(Long.class, ((Map) hql.get("tipos")).get("id"));
    }

    @Test
    void rowsAreLimitedToMaxReg() {
        String cod = unico();
        for (int i = 0; i < 3; i++) {
            // Three cities share one description, with codes cod+0, cod+1 and cod+2.
            cidade("Limite " + cod, cod + i);
        }
        Map<String, String> params = new HashMap<>();
        params.put("nome", "Limite " + cod);
        Map<String, Object> res = service.runSQLAndGetData("select cod_ibge_completo from cidade where descricao = :nome", 2, params);
        // maxReg 2 cuts the three matches to two.
        assertEquals(2, ((List) res.get("dados")).size());
        res = service.runSQLAndGetData("select cod_ibge_completo from cidade where descricao = :nome", 0, params);
        // maxReg 0 applies no limit, so all three rows come back.
        assertEquals(3, ((List) res.get("dados")).size());
    }
}
