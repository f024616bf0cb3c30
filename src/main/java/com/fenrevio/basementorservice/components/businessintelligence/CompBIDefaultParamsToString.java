/*
 * Renders a BI's additional parameters as one display string: each entry is a bold description,
 * then its value, then a " | " separator. Children are visited depth-first after their parent. A
 * value comes from the parameter's fixed-value list when one matches, otherwise from the finder
 * restriction for the parameter's class.
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.DadoAdicionalBI;
import com.fenrevio.basementor.model.vo.ValorFixoDadoAdicional;
import com.fenrevio.basementortools.tools.finder.FinderRestrictionsFactory;
import com.fenrevio.basementortools.tools.finder.OpFinder;

import java.util.List;

public class CompBIDefaultParamsToString {

    static String buildParamsToString(BusinessIntelligence bi) {
        StringBuilder sb = new StringBuilder();
        appendDadosAdicionais(bi.getDadosAdicionalBI(), sb);
        return sb.toString();
    }

    /**
     * A parent is written before its children. For A with child B the output is "<b>A:</b> va |
     * <b>B:</b> vb | ", so the string always ends with the separator.
     */
    private static void appendDadosAdicionais(List<DadoAdicionalBI> dadosAdicionalBI, StringBuilder sb) {
        for (DadoAdicionalBI d : dadosAdicionalBI) {
            sb.append("<b>").append(d.getDescricaoParametro()).append(":</b> ");
            sb.append(getValue(d.getClasseParametro(), d.getValorParametro(), d.getValorFixo()));
            sb.append(" | ");
            appendDadosAdicionais(d.getDadoAdicionalBIFilhos(), sb);
        }
    }

    /**
     * Matching ignores case and the first match wins. A null valorParametro never matches, so it
     * goes to the finder, which parses the stored string into the class's native value and formats
     * it back to text.
     */
    private static String getValue(String classeParametro, String valorParametro, List<ValorFixoDadoAdicional> valorFixo) {
        for (ValorFixoDadoAdicional valorFixoDadoAdicional : valorFixo) {
            if (valorParametro != null && valorParametro.equalsIgnoreCase(valorFixoDadoAdicional.getValor())) {
                return valorFixoDadoAdicional.getDescricao();
            }
        }
        OpFinder op = FinderRestrictionsFactory.getRestrictions(classeParametro);
        Object found = op.convertStrNativeValue(valorParametro);
        return op.convertValueToString(found);
    }


}
