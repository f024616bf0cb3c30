/*
 * Reports one update run on a server: system and version codes, the server id and MAC address, the
 * database and its version, the queries text, and a beta-lock flag.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente.atualizador;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAtualizacaoRealizada {

    private Short codigoSistema;
    private Long codigoVersao;
    private Long idServidor;
    private String macAddress;
    private String maturidade;
    private String queries;
    private String sgbd;
    private String sgbdVersion;
    private Short versaoBetaBloqueada;
}
