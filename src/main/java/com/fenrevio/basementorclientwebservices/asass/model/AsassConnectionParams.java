package com.fenrevio.basementorclientwebservices.asass.model;

import com.fenrevio.basementorclientwebservices.comum.ConfigWebServices;
import lombok.Getter;

/**
 * Connection to the payment institution's API (Asaas v3): base address of the environment, API
 * key, the company the charges belong to, whether it is the sandbox and whether the institution's
 * own notifications to the payer are turned off.
 * <p>
 * The setting {@code ws.asaas.url}, when set, replaces the address of the environment.
 */
@Getter
public class AsassConnectionParams {

    public static final String CHAVE_URL = "ws.asaas.url";

    private final String url;
    private final String chaveAcesso;
    private final Long idEmpresa;
    private final boolean sandbox;
    private final boolean desabilitarNotificacoes;

    public AsassConnectionParams(String url, String chaveAcesso, Long idEmpresa, boolean sandbox, boolean desabilitarNotificacoes) {
        this.url = ConfigWebServices.getUrl(CHAVE_URL, url);
        this.chaveAcesso = chaveAcesso;
        this.idEmpresa = idEmpresa;
        this.sandbox = sandbox;
        this.desabilitarNotificacoes = desabilitarNotificacoes;
    }
}
