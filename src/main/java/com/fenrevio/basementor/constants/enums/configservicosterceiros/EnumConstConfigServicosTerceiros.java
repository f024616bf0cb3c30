package com.fenrevio.basementor.constants.enums.configservicosterceiros;


public enum EnumConstConfigServicosTerceiros {

    CONSULTA_BOLETOS_API(0, "Consulta boletos api"),
    CONSULTA_CADASTROS_PESSOAS(1, "Consulta cadastros pessoas"),
    CONSULTA_PIX_API(2, "Consulta pix api"),
    ECOMMERCE_LOJA_INTEGRADA(3, "Ecommerce loja integrada"),
    ENVIO_MENSAGENS_SMS(4, "Envio mensagens sms"),
    FOCUS_NFE(5, "Focus nfe"),
    GOOGLE_API(6, "Google api"),
    INTEGRACAO_ASAAS(7, "Integracao asaas"),
    INTEGRACAO_PONTO_TANGERINO(8, "Integracao ponto tangerino"),
    INTEGRACAO_PRO_FROTA(9, "Integracao pro frota"),
    INTEGRACAO_SIGAFRAN(10, "Integracao sigafran"),
    TRAY_ECOMMERCE(11, "Tray ecommerce"),
    WEB_RECEITA_AGRONOMICA(12, "Web receita agronomica");

    public final short value;
    private final String descricao;

    EnumConstConfigServicosTerceiros(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getChave() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstConfigServicosTerceiros get(String texto) {
        for (EnumConstConfigServicosTerceiros e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }
}
