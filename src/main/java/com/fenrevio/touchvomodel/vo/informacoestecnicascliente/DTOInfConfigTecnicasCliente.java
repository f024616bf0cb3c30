/*
 * Lists a client's servers, each with a description, a note and its configurations of address,
 * port and description, and every list starts empty.
 */
package com.fenrevio.touchvomodel.vo.informacoestecnicascliente;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfConfigTecnicasCliente {

    private List<ServidorCliente> servidorCliente = new ArrayList<>();

    @Getter
    @Setter
    public static class ServidorCliente {

        private List<ServidorClienteConf> configuracoes = new ArrayList<>();
        private String descricao;
        private String observacao;

        public ServidorCliente() {
        }
    }

    @Getter
    @Setter
    public static class ServidorClienteConf {

        private String descricao;
        private String endereco;
        private Long identificador;
        /**
         * Held as a String, so a port is neither parsed nor range-checked here.
         */
        private String porta;

        public ServidorClienteConf() {
        }
    }
}
