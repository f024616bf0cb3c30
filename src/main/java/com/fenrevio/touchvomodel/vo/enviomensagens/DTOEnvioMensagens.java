/*
 * The outer class has no state and only namespaces DTOMensagem, the send result of one message:
 * recipient number, text, status codes, descriptions and a Short success flag.
 */
package com.fenrevio.touchvomodel.vo.enviomensagens;

import lombok.Getter;
import lombok.Setter;

public class DTOEnvioMensagens {

    @Getter
    @Setter
    public static class DTOMensagem {

        private String chavesArquivosAnexados;
        private String descStatusEnvio;
        private Short enviadoComSucesso;
        private Integer indice;
        private String numeroDestinatario;
        private String statusCode;
        private String statusDetailCode;
        private String texto;
        private String tituloEmail;
        private String descricao;

        public DTOMensagem() {
        }
    }
}
