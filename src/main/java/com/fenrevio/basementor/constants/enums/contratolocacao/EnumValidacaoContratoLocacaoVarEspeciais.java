package com.fenrevio.basementor.constants.enums.contratolocacao;


public enum EnumValidacaoContratoLocacaoVarEspeciais {

    EXP_DATA_ENTRADA_DATA_FINAL_APURACAO(0, "Exp data entrada data final apuracao"),
    EXP_DIAS_APURACAO(1, "Exp dias apuracao"),
    EXP_VALOR_PESO_LIQUIDO_TICKET_ENTRADA(2, "Exp valor peso liquido ticket entrada"),
    EXP_VALOR_QUANTIDADE_ESTADIA(3, "Exp valor quantidade estadia"),
    EXP_VALOR_QUANTIDADE_NOTA_ENTRADA(4, "Exp valor quantidade nota entrada"),
    EXP_VALOR_QUANTIDADE_SAIDA_TICKET(5, "Exp valor quantidade saida ticket"),
    EXP_VALOR_QUANTIDADE_UMIDADE(6, "Exp valor quantidade umidade"),
    EXP_VALOR_SALDO_LIQUIDO_ENTRADA(7, "Exp valor saldo liquido entrada"),
    EXP_VERIFICAR_ENTRADA(8, "Exp verificar entrada"),
    EXP_VERIFICAR_ESTADIA(9, "Exp verificar estadia"),
    EXP_VERIFICAR_SAIDA(10, "Exp verificar saida");

    public final short value;
    private final String descricao;

    EnumValidacaoContratoLocacaoVarEspeciais(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static EnumValidacaoContratoLocacaoVarEspeciais get(String texto) {
        for (EnumValidacaoContratoLocacaoVarEspeciais e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
