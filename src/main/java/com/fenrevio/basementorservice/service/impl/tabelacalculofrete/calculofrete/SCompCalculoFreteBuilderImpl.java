/*
 * Computes freight for any CalculoFreteParamsInterface source by evaluating formula expressions
 * from its freight table. Document totals are put into a map under fixed keys, and the table's
 * constants and each formula's variables are added to it. The first formula whose condition
 * evaluates to 1 supplies the expression, and its result is written back through
 * setValorFreteCalc. Every step shares and changes the same map, so values written while testing
 * one formula stay visible to later ones unless overwritten.
 */
package com.fenrevio.basementorservice.service.impl.tabelacalculofrete.calculofrete;

import com.fenrevio.basementor.model.vo.ConstantsCalcFrete;
import com.fenrevio.basementor.model.vo.FormulaCalculoFrete;
import com.fenrevio.basementor.model.vo.TabelaCalculoFrete;
import com.fenrevio.basementor.model.vo.ValorVariavelFormulaCalcFrete;
import com.fenrevio.basementor.model.vo.VariavelFormulaCalcFrete;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.jepparser.ExceptionJEPParser;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.jep.ToolJepExpressionParser;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class SCompCalculoFreteBuilderImpl extends ServiceGenericImpl {

    public void calcularFrete(CalculoFreteParamsInterface source) throws ExceptionBase {
        try {
            // Nothing is computed or written back unless the inherited isAffimative check accepts
            // the source's calculate flag; the table lookup only happens after it.
            if (isAffimative(source.getCalcularFrete())){
                TabelaCalculoFrete vo = source.getTabelaCalculoFrete();
                if (vo == null) throw new ExceptionInvalidData("E.ERP.0071.001");
                HashMap valores = getValoresTotais(source);
                Double valorFrete = calcularValorFrete(vo, valores);
                source.setValorFreteCalc(valorFrete);
            }
        } catch (ExceptionBase ex) {
            throw ex;
        }
    }

    /**
     * These keys are the variable names that formula expressions may refer to.
     */
    private HashMap getValoresTotais(CalculoFreteParamsInterface source) {
        HashMap values = new HashMap();
        values.put("distancia", source.getDistancia());
        values.put("cubagem", source.getCubagem());
        values.put("pesoTotal", source.getPesoTotal());
        values.put("valorTotal", source.getValorTotal());
        values.put("valorTotalComImpostos", source.getValorTotalImpostos());
        values.put("nrDiasMedios", source.getNrDiasMedios());
        return values;
    }

    private Double calcularValorFrete(TabelaCalculoFrete vo, HashMap valores) throws ExceptionJEPParser {
        FormulaCalculoFrete found = getFormulaCalculoFrete(vo, valores);
        // Stays 0.0 when no formula condition matches, so the source then receives zero freight.
        double valorFrete = 0.0;
        if (found != null) {
            // Constants are written again so that any variable sharing a constant's name is
            // overwritten before the calculation runs.
            putConstants(vo, valores);
            valorFrete = ToolJepExpressionParser.evaluate(found.getCalculo(), valores);
        }
        return valorFrete;
    }

    // Returns the first formula whose application condition evaluates to 1 (true).
    private FormulaCalculoFrete getFormulaCalculoFrete(TabelaCalculoFrete vo, HashMap valores) throws ExceptionJEPParser {
        for (FormulaCalculoFrete f : vo.getFormulas()) {
            // Constants go in first so variable conditions and values can reference them; the
            // formula condition is tested only after this formula's variables are resolved.
            putConstants(vo, valores);
            putValoresVariaveis(f, valores);
            Double b = ToolJepExpressionParser.evaluate(f.getCondicaoAplicacao(), valores);
            if (b == 1.0) return f;
        }
        return null;
    }

    private void putValoresVariaveis(FormulaCalculoFrete f, HashMap valores) throws ExceptionJEPParser {
        // Variables are resolved in list order and each result goes straight into the map, so a
        // later variable's condition or value can use an earlier one; a variable with no matching
        // value is not written.
        for (VariavelFormulaCalcFrete v : f.getVariavelFormulaCalcFrete()) {
            ValorVariavelFormulaCalcFrete found = null;
            for (ValorVariavelFormulaCalcFrete vv : v.getValoresVariavel()) {
                Double b = ToolJepExpressionParser.evaluate(vv.getCondicaoAplicacao(), valores);
                if (b == 1.0) {
                    found = vv;
                    break;
                }
            }
            if (found != null){
                Double b = ToolJepExpressionParser.evaluate(found.getCalculo(), valores);
                valores.put(found.getVariavelFormCalcFrete().getDescricao(), b);
            }
        }
    }

    private void putConstants(TabelaCalculoFrete vo, HashMap valores) {
        for (Object o : vo.getCalculoFrete().getConstantsCalcFrete()) {
            ConstantsCalcFrete c = (ConstantsCalcFrete) o;
            valores.put(c.getDescricao(), c.getValor());
        }
    }
}
