/*
 * Renders a tree of business-intelligence parameters as an HTML fragment. Each parameter becomes a
 * bold description followed by its value and a <br>, with its children indented below it. Values
 * become readable text through the OpFinder for the parameter's field type, but fixed-option
 * descriptions and ';'-separated lists take precedence over that conversion.
 */
package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompBIParams {

    /**
     * Renders the parameters as an HTML fragment, with one &emsp; of indent per nesting level.
     */
    public StringBuilder toStringParams(List<DTOBusinessIntelligenceDet.DTODadoAdicional> params) {
        StringBuilder ret = new StringBuilder();
        toStringParams(params, 0, ret);
        return ret;
    }

    private void toStringParams(List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionais, int countTabs, StringBuilder param) {
        // The indent grows by one &emsp; per level; for example, depth 2 puts "&emsp;&emsp;"
        // before each description.
        String tab = "";
        for (int i = 0; i < countTabs; i++) {
            tab += "&emsp;";
        }
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : dadosAdicionais) {
            OpFinder op = CompRestrictionsFactory.getRestrictions(dd.getTipoCampo());
            param.append(tab);
            param.append("<b>");
            param.append(dd.getDescricao());
            // Only object-filter parameters show their chosen operation, producing for example
            // "<b>Desc (op): </b>value<br>".
            if (dd.getTipo() == DTOBusinessIntelligenceDet.DTODadoAdicionalTipo.DADO_FILTRO_OBJETOS) {
                param.append(" (");
                param.append(getDescOperacao(dd.getOperacao(), dd.getOperacoes()));
                param.append(")");
            }
            param.append(": ");
            param.append("</b>");
            param.append(getValorInf(op, dd));
            // For a BETWEEN operation the second value follows after " / ", formatted by the same
            // OpFinder. It is omitted when that value is null.
            if (dd.getOperacao() != null && dd.getValorInformado1() != null && dd.getOperacao().shortValue() == EnumConstantsCriteria.BETWEEN.getValue()) {
                param.append(" / ");
                param.append(convertValue(op, dd.getValorInformado1()));
            }
            param.append("<br>");
            toStringParams(dd.getDadosAdicionais(), countTabs + 1, param);
        }
    }

    /**
     * Returns the description of the first operation whose code equals the chosen one, or "NI"
     * when none matches.
     */
    private String getDescOperacao(Short operacao, List<DTOBusinessIntelligenceDet.DTODadoOperacoes> operacoes) {
        for (DTOBusinessIntelligenceDet.DTODadoOperacoes op : operacoes) {
            if (ToolMethods.isEquals(op.getOperacao(), operacao)) {
                return op.getDescricao();
            }
        }
        return "NI";
    }

    private String getValorInf(OpFinder op, DTOBusinessIntelligenceDet.DTODadoAdicional dd) {
        // The order matters here. A null value gives an empty string, and a matching fixed
        // option's description wins over conversion. A value containing ';' is a list and is shown
        // as stored instead of being parsed.
        if (dd.getValorInformado() == null) {
            return "";
        }
        if (!dd.getDadosFixos().isEmpty()) {
            Optional<DTOBusinessIntelligenceDet.DTODadoAdicionalFixo> found = dd.getDadosFixos().stream().filter(i -> ToolMethods.isEquals(i.getValorInformado(), dd.getValorInformado())).findFirst();
            if (found.isPresent()) {
                return found.get().getDescricao();
            }
        }
        if (dd.getValorInformado().contains(";")) {
            return dd.getValorInformado();
        }

        return convertValue(op, dd.getValorInformado());
    }

    /**
     * Parses the stored string into the native type, then formats it back as display text.
     */
    private String convertValue(OpFinder op, String valorInformado1) {
        return op.convertValueToString(op.convertStrNativeValue(valorInformado1));
    }
}
