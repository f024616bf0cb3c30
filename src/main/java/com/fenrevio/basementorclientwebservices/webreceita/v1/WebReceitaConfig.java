package com.fenrevio.basementorclientwebservices.webreceita.v1;

import lombok.Getter;
import lombok.Setter;

/**
 * Access to the agronomic prescription service: user, password and API key, the service address
 * and API version, the company's code at the service and, optionally, the NF-e number and series
 * the prescriptions refer to.
 */
@Getter
@Setter
public class WebReceitaConfig {

    private String usuario;
    private String senha;
    private String chave;
    private String url;
    private String versao;
    private String codEmpresa;
    private String numeroNfe;
    private String serieNfe;

    public WebReceitaConfig(String usuario, String senha, String chave, String url, String versao, String codEmpresa) {
        this.usuario = usuario;
        this.senha = senha;
        this.chave = chave;
        this.url = url;
        this.versao = versao;
        this.codEmpresa = codEmpresa;
    }

    public WebReceitaConfig(String usuario, String senha, String chave, String url, String versao, String codEmpresa, String numeroNfe, String serieNfe) {
        this(usuario, senha, chave, url, versao, codEmpresa);
        this.numeroNfe = numeroNfe;
        this.serieNfe = serieNfe;
    }

    public WebReceitaConfig() {
    }
}
