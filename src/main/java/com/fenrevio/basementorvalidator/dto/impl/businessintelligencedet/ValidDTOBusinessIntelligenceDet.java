/*
 * Findings go into the inherited container instead of being thrown; the identifier gets the
 * inherited field check, then the parameter tree is walked depth-first.
 */
package com.fenrevio.basementorvalidator.dto.impl.businessintelligencedet;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Checks a report request before the report is generated: the report must be identified and
 * every parameter marked as mandatory must have a value.
 */
@Component
public class ValidDTOBusinessIntelligenceDet extends ValidGenericImpl<DTOBusinessIntelligenceDet> {

    @Override
    public void isValidData(DTOBusinessIntelligenceDet det) {
        if (det == null) {
            addError("E.GEN.000010");
            return;
        }
        validField(det.getIdentificador(), "identificador");
        validParametros(det.getDadosAdicionais());
    }

    private void validParametros(List<DTOBusinessIntelligenceDet.DTODadoAdicional> dados) {
        // A null list is also how the recursion ends for a parameter without children.
        if (dados == null) {
            return;
        }
        for (DTOBusinessIntelligenceDet.DTODadoAdicional dd : dados) {
            // The error names the parameter by its description.
            if (ToolMethods.isAffirmative(dd.getValorObrigatorio()) && !ToolMethods.isStrWithData(dd.getValorInformado())) {
                addError("V.VAL.0002.001", dd.getDescricao());
            }
            // Children are checked even when their parent failed, so every missing value in the
            // tree is reported in one run.
            validParametros(dd.getDadosAdicionais());
        }
    }
}
