/*
 * Exercises expression evaluation in three tests. An evaluator built from constants, a pre-formula
 * and three ordered formulas is run over a variable map while VALOR changes. Object fields,
 * unknown names and bad syntax are then checked. Finally the Spring-injected conversion service
 * evaluates a product expression from typed tokens and an object's field. Variables are written
 * between @ signs and resolved from the map, the evaluator's constants and the pre-formula
 * results.
 */
package com.fenrevio.basementorservice.components.avaliadorexpressoes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.AvaliadorExpConstVar;
import com.fenrevio.basementor.model.vo.AvaliadorExpFormulas;
import com.fenrevio.basementor.model.vo.AvaliadorExpPreFormula;
import com.fenrevio.basementor.model.vo.AvaliadorExpressoes;
import com.fenrevio.basementor.model.vo.ConversorExpressoesDinamico;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.avaliadorexpressoes.ExceptionAvaliadorExpressoes;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.avaliadorexpressoes.model.DTOResultCalcExpressoes;
import com.fenrevio.basementorservice.service.impl.conversorexpressoesdinamico.ServiceConversorExpressoesDinamicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Expression evaluator (JEP): constants, pre-formulas and the first active formula
 * whose condition holds, evaluated by JEP; object fields of the context; no formula applying
 * (error or zero), unknown variables and malformed expressions; the dynamic conversion expressions
 * of products (typed values and object fields). A constant whose stored type code no
 * constant of EnumConstTipoAvaliador has is read as a plain value.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompAvaliadorExpressoesTest {

    /**
     * Injected from SpringConfig and used only by the third test; the evaluator tests call static
     * methods of CompAvaliadorExpressoes directly.
     */
    @Autowired
    ServiceConversorExpressoesDinamicoImpl serviceConversor;

    /**
     * Builds a fresh evaluator on each call: TAXA 0.05 and BONUS 10 as constants, BASE = VALOR *
     * TAXA as pre-formula, then formulas tried in list order for VALOR above 10000, 1000 and 100.
     * The thresholds make 20000, 500 and 50 land on three different outcomes.
     */
    private static AvaliadorExpressoes avaliador() {
        AvaliadorExpressoes a = new AvaliadorExpressoes();
        a.setDescricao("Comissão");
        AvaliadorExpConstVar taxa = new AvaliadorExpConstVar();
        taxa.setNome("TAXA");
        taxa.setTipo((short) 0);
        taxa.setValor(0.05);
        // Type code 9: no constant of EnumConstTipoAvaliador has it; read as a value.
        AvaliadorExpConstVar bonus = new AvaliadorExpConstVar();
        bonus.setNome("BONUS");
        bonus.setTipo((short) 9);
        bonus.setValor(10.0);
        a.getConstVariaveis().add(taxa);
        a.getConstVariaveis().add(bonus);
        AvaliadorExpPreFormula base = new AvaliadorExpPreFormula();
        base.setChave("BASE");
        base.setFormula("@VALOR@ * @TAXA@");
        a.getPreFormulas().add(base);
        // Inactive (ativo 0) and without identifier; had it been chosen, VALOR 20000 would give
        // 1000 * 100 = 100000 instead of 1010.
        a.getFormulas().add(formula(null, "@VALOR@ > 10000", "@BASE@ * 100", (short) 0));
        a.getFormulas().add(formula(1L, "@VALOR@ > 1000", "@BASE@ + @BONUS@", (short) 1));
        a.getFormulas().add(formula(2L, "@VALOR@ > 100", "@BASE@", (short) 1));
        return a;
    }

    private static AvaliadorExpFormulas formula(Long id, String condicao, String formula, short ativo) {
        AvaliadorExpFormulas f = new AvaliadorExpFormulas();
        f.setIdentificador(id);
        f.setCondAplicacao(condicao);
        f.setFormula(formula);
        f.setAtivo(ativo);
        return f;
    }

    @Test
    void firstActiveFormulaWhoseConditionHolds() throws Exception {
        AvaliadorExpressoes a = avaliador();
        Map<String, Object> v = new HashMap<>();
        v.put("VALOR", 20000.0);
        // The first formula is inactive: 20000 * 0.05 + 10.
        DTOResultCalcExpressoes r = CompAvaliadorExpressoes.processAndValidateValue(a, v);
        assertEquals(1010.0, r.getResultado(), 1e-9);
        assertEquals(1L, r.getAvaliadorExpressoesForm().getIdentificador());
        // getExp maps a result back to the formula it came from, here the one with identifier 1;
        // further down, a null result gives null.
        assertEquals(1L, CompAvaliadorExpressoes.getExp(a, r).getIdentificador());
        // The pre-formula value is kept in the result: 20000 * 0.05 = 1000.
        assertEquals(1000.0, r.getPreExpressoes().stream().filter(t -> "BASE".equals(t.getChave())).findFirst().orElseThrow().getValor(), 1e-9);

        v.put("VALOR", 500.0);
        // 500 fails VALOR > 1000 and falls to the last formula: 500 * 0.05 = 25.
        assertEquals(25.0, CompAvaliadorExpressoes.processAndValidateValue(a, v).getResultado(), 1e-9);

        v.put("VALOR", 50.0);
        // At 50 no condition holds, so the two-argument call throws this code.
        assertEquals("E.EXC.AVEXP.001", assertThrows(ExceptionAvaliadorExpressoes.class,
                () -> CompAvaliadorExpressoes.processAndValidateValue(a, v)).getErrorCode());
        // Passing false turns the no-formula case into a zero result instead of an exception.
        DTOResultCalcExpressoes zero = CompAvaliadorExpressoes.processAndValidateValue(a, v, false);
        assertEquals(0.0, zero.getResultado());
        assertNull(CompAvaliadorExpressoes.getExp(a, null));

        // One formula on its own, with the constants and pre-formulas of its evaluator.
        AvaliadorExpFormulas so = a.getFormulas().get(1);
        // Gives the standalone formula its evaluator so TAXA, BONUS and BASE resolve: 2000 * 0.05
        // + 10 = 110.
        so.setAvaliadorExpressoes(a);
        v.put("VALOR", 2000.0);
        assertEquals(110.0, CompAvaliadorExpressoes.processAndValidateValue(so, v, true).getResultado(), 1e-9);
    }

    @Test
    void objectFieldsUnknownVariablesAndMalformedExpressions() throws Exception {
        AvaliadorExpressoes a = new AvaliadorExpressoes();
        a.setDescricao("Limite");
        // An empty condition still lets the formula apply. The variable is the fully qualified
        // class name plus a field, read from the map entry keyed by Pessoa.class.getName(): 1500 *
        // 2 = 3000.
        a.getFormulas().add(formula(5L, "", "@com.fenrevio.basementor.model.vo.Pessoa.distanciaKm@ * 2", (short) 1));
        Pessoa p = new Pessoa();
        p.setDistanciaKm(1500.0);
        Map<String, Object> v = new HashMap<>();
        v.put(Pessoa.class.getName(), p);
        assertEquals(3000.0, CompAvaliadorExpressoes.processAndValidateValue(a, v).getResultado(), 1e-9);

        AvaliadorExpressoes semVariavel = new AvaliadorExpressoes();
        // A null condition is accepted too: the error is the unknown-variable code, not the
        // no-formula code seen with VALOR 50.
        semVariavel.getFormulas().add(formula(6L, null, "@NAO_EXISTE@ + 1", (short) 1));
        assertEquals("E.EXC.AVEXP.002", assertThrows(ExceptionAvaliadorExpressoes.class,
                () -> CompAvaliadorExpressoes.processAndValidateValue(semVariavel, new HashMap<>())).getErrorCode());

        AvaliadorExpressoes malFormada = new AvaliadorExpressoes();
        // Unbalanced parenthesis; only the exception type is checked, not an error code.
        malFormada.getFormulas().add(formula(7L, null, "2 * (3 + ", (short) 1));
        assertThrows(ExceptionAvaliadorExpressoes.class, () -> CompAvaliadorExpressoes.processAndValidateValue(malFormada, new HashMap<>()));
    }

    @Test
    void dynamicConversionOfAProduct() throws Exception {
        ConversorExpressoesDinamico conv = new ConversorExpressoesDinamico();
        // aux names take values from the typed tokens, and field names read properties of the
        // object passed last.
        conv.setObservacao("@aux.largura@ * @aux.altura@ * @field.distanciaKm@");
        Pessoa p = new Pessoa();
        p.setDistanciaKm(2.0);
        // Token keys match regardless of case, so AUX.LARGURA feeds @aux.largura@, and the strings
        // are read as numbers: 1.5 * 3 * 2 = 9.
        List<StringToken> digitados = List.of(new StringToken("AUX.LARGURA", "1.5"), new StringToken("aux.altura", "3"));
        assertEquals(9.0, serviceConversor.getResultadoExpressao(conv, digitados, p), 1e-9);
        // A null converter yields 0 rather than an exception.
        assertEquals(0.0, serviceConversor.getResultadoExpressao(null, digitados, p));
        ConversorExpressoesDinamico outroPrefixo = new ConversorExpressoesDinamico();
        outroPrefixo.setObservacao("@x.largura@ * 2");
        // A prefix other than aux or field is rejected with ExceptionInvalidData.
        assertThrows(ExceptionInvalidData.class, () -> serviceConversor.getResultadoExpressao(outroPrefixo, digitados, p));
    }
}
