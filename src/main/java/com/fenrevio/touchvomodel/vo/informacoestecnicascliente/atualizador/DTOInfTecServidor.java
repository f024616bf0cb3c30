/*
 * Describes one server of a client: IP, name, database and HTTP/HTTPS ports as text, database user
 * and password, and a list of database configurations, each with aliases, path and version id.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfTecServidor {

    /**
     * Has no initializer, so it stays null until set.
     */
    private List<DTOInfTecServidor.DTOInfTecServidorConf> configuracoes;
    private String descricao;
    private Long identificador;
    private String ipServidor;
    private String macAddress;
    private String nomeServidor;
    private String portaBDServidor;
    private String portaServidorExternoHttp;
    private String portaServidorExternoHttps;
    private String portaServidorInternoHttp;
    private String portaServidorInternoHttps;
    private String senhaBD;
    private String usuarioBD;

    @Getter
    @Setter
    public static class DTOInfTecServidorConf {

        private String aliases;
        private String pathBD;
        private Long tipoBDVersaoIdentificador;
    }
}
