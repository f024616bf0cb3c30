/*
 * Computes a freight value by evaluating stored formulas with the JEP expression parser.
 * calcularValorFrete finds the freight table through a service taken from the Spring context,
 * either by carrier and destination or by carrier alone. It then adds the table's constants to the
 * caller's valores map and picks the first formula whose application condition evaluates to 1.
 * Selecting a formula also computes its variables and stores them in valores, so the map grows
 * during the call and the caller sees the added entries. build and get only hold a CalculoFrete,
 * which the calculation never reads.
 */
package com.fenrevio.basementorservice.helpers.impl.calculofrete;

import com.fenrevio.basementor.model.vo.CalculoFrete;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConstantsCalcFrete;
import com.fenrevio.basementor.model.vo.FormulaCalculoFrete;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementor.model.vo.ValorVariavelFormulaCalcFrete;
import com.fenrevio.basementor.model.vo.VariavelFormulaCalcFrete;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.tabelacalculofrete.ServiceTabelaCalculoFreteImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.Round;
import org.springframework.stereotype.Component;

@Component
public class HelperCalculoFrete implements AbstractHelper<CalculoFrete> {

    private CalculoFrete calculoFrete;

    @Override
    public CalculoFrete get() {
        return calculoFrete;
    }

    @Override
    public HelperCalculoFrete build(CalculoFrete object) {
        this.calculoFrete = object;
        return this;
    }

    public Double calcularValorFrete(Transportador transp, Cidade destino, HashMap valores) throws ExceptionJEPParser {
        // The service is fetched from the Spring context on each call, not injected into this
        // component.
        ServiceTabelaCalculoFreteImpl service = Context.get(ServiceTabelaCalculoFreteImpl.class);
        TabelaCalculoFrete vo = service.findCalculoFrete(transp, destino);
        return calcularValorFrete(vo, valores);
    }

    public Double calcularValorFrete(Transportador transp, HashMap valores) throws ExceptionJEPParser {
        ServiceTabelaCalculoFreteImpl service = Context.get(ServiceTabelaCalculoFreteImpl.class);
        TabelaCalculoFrete vo = service.findCalculoFrete(transp);
        return calcularValorFrete(vo, valores);
    }

    /**
     * Returns 0 for a null table or when no formula's condition holds.
     */
    public Double calcularValorFrete(TabelaCalculoFrete vo, HashMap valores) throws ExceptionJEPParser {
        try {
            if (vo == null) return 0.;
            JEP myParser = new JEP();
            // Constants go in first so conditions and variable calculations can use them; a
            // constant replaces any caller entry with the same description.
            putConstants(vo, valores);
            FormulaCalculoFrete found = getFormulaCalculoFrete(vo, valores);
            double valorFrete = 0;
            if (found != null) {
                // Each token of the calculation is bound as a parser variable from valores, then
                // the text is parsed with every '@' removed.
                List tokens = ToolString.getReplaceTokens(found.getCalculo());
                // Duplicate names are dropped so each variable is added once.
                tokens = filtrarTokens(tokens);
                for (Object ob : tokens) {
                    StringToken s = (StringToken) ob;
                    myParser.addVariable(s.getChave(), valores.get(s.getChave()));
                }
                setFunctions(myParser);
                myParser.parseExpression(clearArrobas(found.getCalculo()));
                valorFrete = myParser.getValue();
                // A NaN result is turned into an ExceptionJEPParser carrying the formula text and
                // the parser's error info instead of being returned.
                if(String.valueOf(valorFrete).equalsIgnoreCase("nan")){
                    throw new ExceptionJEPParser("Formula: "+found.getCalculo() +"\n"+myParser.getErrorInfo());
                }
            }
            return valorFrete;
        } catch (ParseException ex) {
            // Parse failures of the calculation are rethrown as ExceptionJEPParser with the
            // parser's error info.
            throw new ExceptionJEPParser(ex, ex.getErrorInfo());
        }
    }

    /**
     * Keeps the first token for each name, compared ignoring case; example: names peso, PESO,
     * valor give peso and valor.
     */
    private List filtrarTokens(List tokens) {
        List nvo = new ArrayList();
        for (Object o : tokens) {
            StringToken s = (StringToken) o;
            boolean b = false;
            for (Object ob : nvo) {
                StringToken st = (StringToken) ob;
                if (st.getChave().equalsIgnoreCase(s.getChave())) {
                    b = true;
                    break;
                }
            }
            if (!b) {
                nvo.add(s);
            }
        }
        return nvo;
    }

    /**
     * Only the parser of the final calculation gets these functions; the condition and variable
     * parsers do not.
     */
    private void setFunctions(JEP myParser) {
        myParser.addFunction("arredondar", new Round());
        myParser.addFunction("teto", new Ceil());
        myParser.addFunction("piso", new Floor());
    }

    /**
     * Formulas are tried in table order and the first whose condition evaluates to 1 wins; one
     * parser serves all of them, so variables bound for an earlier formula stay defined for later
     * ones.
     */
    private FormulaCalculoFrete getFormulaCalculoFrete(TabelaCalculoFrete vo, HashMap valores) throws ParseException, ExceptionJEPParser {
        JEP myParser = new JEP();
        FormulaCalculoFrete found = null;
        for (Object o : vo.getFormulas()) {
            FormulaCalculoFrete f = (FormulaCalculoFrete) o;
            List tokens = ToolString.getReplaceTokens(f.getCondicaoAplicacao());
            // Variables are computed before the condition tokens are bound, so the condition can
            // read values just stored in valores.
            putValoresVariaveis(f, valores);
            for (Object ob : tokens) {
                StringToken s = (StringToken) ob;
                myParser.addVariable(s.getChave(), valores.get(s.getChave()));
            }
            String cond = clearArrobas(f.getCondicaoAplicacao());
            try {
                // JEP gives 1.0 for a true comparison; the cast assumes the condition yields a
                // number.
                Double b = (Double) myParser.evaluate(myParser.parseExpression(cond));
                if (b == 1.) {
                    found = f;
                    break;
                }
            } catch (ParseException ex) {
                throw new ExceptionJEPParser(ex, "Erro ao analisar a expressao " + cond);
            }
        }
        return found;
    }

    private String clearArrobas(String formula) {
        char[] aux = formula.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < aux.length; i++) {
            if (aux[i] == '@') {
                continue;
            } else {
                sb.append(aux[i]);
            }
        }
        return sb.toString();
    }

    /**
     * For each variable, takes the first value option whose condition evaluates to 1, evaluates
     * its calculation and stores the result in valores; a variable with no matching option adds
     * nothing. Variables run in order, so a later one can use an earlier one's result.
     */
    private void putValoresVariaveis(FormulaCalculoFrete f, HashMap valores) throws ParseException {
        JEP myParser = new JEP();
        for (Object o : f.getVariavelFormulaCalcFrete()) {
            VariavelFormulaCalcFrete v = (VariavelFormulaCalcFrete) o;
            ValorVariavelFormulaCalcFrete found = null;
            for (Object ob : v.getValoresVariavel()) {
                ValorVariavelFormulaCalcFrete vv = (ValorVariavelFormulaCalcFrete) ob;
                List tokens = ToolString.getReplaceTokens(vv.getCondicaoAplicacao());
                for (Object oc : tokens) {
                    StringToken s = (StringToken) oc;
                    System.out.println(s.getChave() + " = " + s.getValor());
                    myParser.addVariable(s.getChave(), valores.get(s.getChave()));
                }
                String cond = clearArrobas(vv.getCondicaoAplicacao());
                Node obj = myParser.parseExpression(cond);

                // A condition that parses to no node is skipped.
                if (obj == null) {
                    continue;
                }
                Double b = (Double) myParser.evaluate(obj);
                if (b == 1.) {
                    found = vv;
                    break;
                }
            }
            if (found != null) {
                List tokens = ToolString.getReplaceTokens(found.getCalculo());
                for (Object oc : tokens) {
                    StringToken s = (StringToken) oc;
                    myParser.addVariable(s.getChave(), valores.get(s.getChave()));
                }
                String cond = clearArrobas(found.getCalculo());
                // getValue reads the expression just parsed; the result of evaluate itself is not
                // used.
                myParser.evaluate(myParser.parseExpression(cond));
                Double b = myParser.getValue();

                // Stored under the description of the variable the option points back to, the name
                // later tokens look up.
                valores.put(found.getVariavelFormCalcFrete().getDescricao(), b);
            }

        }
    }

    private void putConstants(TabelaCalculoFrete vo, HashMap valores) {
        // Constants come from the table's CalculoFrete; each valor is converted with
        // Double.valueOf.
        for (Object o : vo.getCalculoFrete().getConstantsCalcFrete()) {
            ConstantsCalcFrete c = (ConstantsCalcFrete) o;
            valores.put(c.getDescricao(), Double.valueOf(c.getValor()));
        }
    }
}
