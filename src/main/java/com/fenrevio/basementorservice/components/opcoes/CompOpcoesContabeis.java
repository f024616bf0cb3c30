/*
 * Static helpers for reading accounting options. One is a generic option lookup handed straight to
 * CompOpcoes; the other searches the retained-tax settings inside an OpcoesContabeis for one tax
 * type.
 */
package com.fenrevio.basementorservice.components.opcoes;

import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstImpostosRetidos;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesContabeisImpostosRetidos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.interfaces.ModelOpDinamicasInterface;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;
import java.util.stream.Collectors;

public class CompOpcoesContabeis {

    public static <T> T getOption(List<ModelOpDinamicasInterface> opcoes, EnumOpDinamicasInterface op, Class<T> clazz) {
        return CompOpcoes.getOption(opcoes, op, clazz);
    }

    public static OpcoesContabeisImpostosRetidos getOpcoesImpostoRetido(
            OpcoesContabeis opcoes,
            EnumConstImpostosRetidos tipoImposto
    ) {
        // Returns null when the options are null, their retained-tax list has no data, or no tax
        // type is given.
        if (!TMethods.isNull(opcoes) && TMethods.isWithData(opcoes.getOpcoesImpostosRetidos()) && !TMethods.isNull(tipoImposto)) {
            List<OpcoesContabeisImpostosRetidos> impostos = opcoes.getOpcoesImpostosRetidos().stream()
                    .filter(i -> TMethods.isEquals(i.getTipoImpostoRetido(), Short.valueOf(tipoImposto.getValue())))
                    .collect(Collectors.toList());
            // Each tax type may match at most once. For example, two entries with the same type
            // raise an invalid-data error with code E.ERP.1757.002 and the enum description as its
            // argument, wrapped in a runtime exception.
            if (impostos.size() > 1) {
                throw new ExceptionInvalidDataRuntime(new ExceptionInvalidData("E.ERP.1757.002", new Object[]{tipoImposto.getEnumDesc()}));
            }
            // Zero matches give null; one match gives that entry.
            return !impostos.isEmpty() ? impostos.getFirst() : null;
        }
        return null;
    }

}
