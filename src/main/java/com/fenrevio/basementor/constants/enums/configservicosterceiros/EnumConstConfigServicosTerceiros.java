/*
 * Lists the third-party services whose settings are kept per service. Each constant pairs the key
 * stored for that service with a display label. get resolves a stored key back to its constant by
 * scanning the constants in declaration order.
 */
package com.fenrevio.basementor.constants.enums.configservicosterceiros;

/**
 * Third-party services configured in ConfigServicosTerceiros; the value is the key stored in chave.
 */
public enum EnumConstConfigServicosTerceiros {

    WEB_RECEITA_AGRONOMICA("WEB_RECEITA_AGRONOMICA", "Web receita agronômica"),
    ENVIO_MENSAGENS_SMS("ENVIO_MENSAGENS_SMS", "Envio de mensagens (SMS)"),
    ECOMMERCE_LOJA_INTEGRADA("ECOMMERCE_LOJA_INTEGRADA", "E-commerce Loja Integrada"),
    INTEGRACAO_SIGAFRAN("INTEGRACAO_SIGAFRAN", "Integração Sigafran"),
    INTEGRACAO_PRO_FROTA("INTEGRACAO_PRO_FROTA", "Integração Pró Frota"),
    CONSULTA_CADASTROS_PESSOAS("CONSULTA_CADASTROS_PESSOAS", "Consulta de cadastros de pessoas"),
    TRAY_ECOMMERCE("TRAY_ECOMMERCE", "E-commerce Tray"),
    GOOGLE_API("GOOGLE_API", "API do Google"),
    FOCUS_NFE("FOCUS_NFE", "Focus NFe (NFS-e)"),
    INTEGRACAO_ASAAS("INTEGRACAO_ASAAS", "Integração Asaas"),
    INTEGRACAO_PONTO_TANGERINO("INTEGRACAO_PONTO_TANGERINO", "Integração de ponto Tangerino"),
    CONSULTA_BOLETOS_API("CONSULTA_BOLETOS_API", "Consulta de boletos por API"),
    CONSULTA_PIX_API("CONSULTA_PIX_API", "Consulta de Pix por API");

    /**
     * Key that get matches and getChave returns. It equals the constant's name for every entry, so
     * get("GOOGLE_API") and valueOf("GOOGLE_API") give the same constant.
     */
    public final String value;
    private final String descricao;

    EnumConstConfigServicosTerceiros(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getChave() {
        return value;
    }

    /**
     * Returns the constant whose value is the given one, or null when none has it.
     */
    public static EnumConstConfigServicosTerceiros get(String value) {
        // A null key yields null rather than failing in equals.
        if (value == null) {
            return null;
        }
        for (EnumConstConfigServicosTerceiros e : values()) {
            // The match is exact, case-sensitive and untrimmed, so " FOCUS_NFE" or "focus_nfe"
            // finds nothing and the method returns null.
            if (e.value.equals(value)) {
                return e;
            }
        }
        return null;
    }
}
