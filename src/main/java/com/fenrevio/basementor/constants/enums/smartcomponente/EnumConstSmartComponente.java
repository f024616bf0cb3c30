/*
 * Fixed set of smart component kinds, each holding a text code equal to its constant name, a label
 * and a SIM/NAO flag; get maps a stored text back to its constant and isExecSmartComponent reads
 * the flag.
 */
package com.fenrevio.basementor.constants.enums.smartcomponente;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;

/**
 * Kinds of smart component (SmartComponent.tipoComponente, stored as the value text). Executable kinds can be
 * previewed/run as tasks; their SmartComponent.tipoExecComponente is SIM.
 */
public enum EnumConstSmartComponente {

    /**
     * Only these two constants carry SIM, so only they answer true in isExecSmartComponent.
     */
    SMART_COMPONENTS_EXECUCAO("SMART_COMPONENTS_EXECUCAO", "Execução", EnumConstantsMentorSimNao.SIM),
    SMART_COMPONENTS_IMPORTACAO_DADOS("SMART_COMPONENTS_IMPORTACAO_DADOS", "Importação de dados", EnumConstantsMentorSimNao.SIM),
    SMART_COMPONENTS_DASHBOARD("SMART_COMPONENTS_DASHBOARD", "Dashboard", EnumConstantsMentorSimNao.NAO),
    SMART_FACTORY_FILE_READER("SMART_FACTORY_FILE_READER", "Leitor de arquivos Smart Factory", EnumConstantsMentorSimNao.NAO);

    /**
     * For every constant here the text code repeats the constant name, so it equals name().
     */
    public final String value;
    private final String descricao;
    private final EnumConstantsMentorSimNao tipoExecComponente;

    EnumConstSmartComponente(String value, String descricao, EnumConstantsMentorSimNao tipoExecComponente) {
        this.value = value;
        this.descricao = descricao;
        this.tipoExecComponente = tipoExecComponente;
    }

    public String getValue() {
        return value;
    }

    public String getEnumId() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }

    public EnumConstantsMentorSimNao getTipoExecComponente() {
        return tipoExecComponente;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstSmartComponente get(String value) {
        // Null returns null at once; the match below is exact and case-sensitive, so
        // "smart_components_dashboard" gives null.
        if (value == null) {
            return null;
        }
        for (EnumConstSmartComponente e : values()) {
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Compares by identity with SIM; for example SMART_COMPONENTS_DASHBOARD, flagged NAO, gives
     * false.
     */
    public boolean isExecSmartComponent() {
        return tipoExecComponente == EnumConstantsMentorSimNao.SIM;
    }
}
