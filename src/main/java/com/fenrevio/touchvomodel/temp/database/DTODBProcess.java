/*
 * One database connection process: its id and start time, client IP and host, connection name,
 * database and host users, and its query.
 */
package com.fenrevio.touchvomodel.temp.database;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTODBProcess {

    private Date dataInicio;
    private String enderecoIP;
    private Long idProcesso;
    private String nomeConexaoBanco;
    private String nomeHost;
    private String queryComando;
    private String usuario;
    private String usuarioHost;

    public DTODBProcess() {
    }
}
