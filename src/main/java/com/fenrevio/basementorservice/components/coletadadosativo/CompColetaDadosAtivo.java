package com.fenrevio.basementorservice.components.coletadadosativo;

import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import org.springframework.stereotype.Component;

/*
 * DESC: Auxiliar projeto controller ativo
 */

@Component
public class CompColetaDadosAtivo {

    public String getIdSensorFormatado(String identificacaoSensor) {
        // Separa a identificacao do sensor e junta as partes com "|"
        String[] info = ToolString.splitString(identificacaoSensor);
        return ToolMethods.toString(info, "|");
    }

    /**
     * Null arguments print as "null". For example, 1, 2 and 3 give "1|2|3".
     */
    public String getIdSensorFormatado(Integer slotIndex, Integer chanellIndex, Integer iotype) {
        return slotIndex + "|" + chanellIndex + "|" + iotype;
    }
}
