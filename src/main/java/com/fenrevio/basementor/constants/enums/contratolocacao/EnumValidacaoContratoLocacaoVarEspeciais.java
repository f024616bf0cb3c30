package com.fenrevio.basementor.constants.enums.contratolocacao;

/**
 * Special variables the expressions of a lease contract (contrato de locação) validation may use; the value is the
 * variable's name in the expression.
 */
public enum EnumValidacaoContratoLocacaoVarEspeciais {

    EXP_VERIFICAR_ENTRADA("EXP_VERIFICAR_ENTRADA", "Quantidade da entrada"),
    EXP_VALOR_SALDO_LIQUIDO_ENTRADA("EXP_VALOR_SALDO_LIQUIDO_ENTRADA", "Saldo líquido da entrada"),
    EXP_VERIFICAR_SAIDA("EXP_VERIFICAR_SAIDA", "Quantidade da saída"),
    EXP_VALOR_QUANTIDADE_SAIDA_TICKET("EXP_VALOR_QUANTIDADE_SAIDA_TICKET", "Quantidade de saída do ticket"),
    EXP_VERIFICAR_ESTADIA("EXP_VERIFICAR_ESTADIA", "Quantidade da estadia"),
    EXP_VALOR_QUANTIDADE_ESTADIA("EXP_VALOR_QUANTIDADE_ESTADIA", "Quantidade de estadia"),
    EXP_DATA_ENTRADA_DATA_FINAL_APURACAO("EXP_DATA_ENTRADA_DATA_FINAL_APURACAO", "Dias entre a entrada e o fim da apuração"),
    EXP_VALOR_QUANTIDADE_UMIDADE("EXP_VALOR_QUANTIDADE_UMIDADE", "Umidade"),
    EXP_DIAS_APURACAO("EXP_DIAS_APURACAO", "Dias apurados"),
    EXP_VALOR_QUANTIDADE_NOTA_ENTRADA("EXP_VALOR_QUANTIDADE_NOTA_ENTRADA", "Quantidade bruta da nota de entrada"),
    EXP_VALOR_PESO_LIQUIDO_TICKET_ENTRADA("EXP_VALOR_PESO_LIQUIDO_TICKET_ENTRADA", "Peso líquido do ticket de entrada");

    public final String value;
    private final String descricao;

    EnumValidacaoContratoLocacaoVarEspeciais(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the variable whose name is the given one, ignoring case, or null when none has it.
     */
    public static EnumValidacaoContratoLocacaoVarEspeciais get(String value) {
        if (value == null) {
            return null;
        }
        for (EnumValidacaoContratoLocacaoVarEspeciais e : values()) {
            if (e.value.equalsIgnoreCase(value.trim())) {
                return e;
            }
        }
        return null;
    }
}
