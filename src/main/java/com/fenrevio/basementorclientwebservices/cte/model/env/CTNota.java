package com.fenrevio.basementorclientwebservices.cte.model.env;

import lombok.Getter;
import lombok.Setter;

/**
 * A CT-e read from its XML, with the issuer and its address (what the checks of third-party
 * documents compare with the registers).
 */
@Getter
@Setter
public class CTNota {

    private Emitente emitente;

    @Getter
    @Setter
    public static class Emitente {

        private String cnpj;
        private String inscricaoEstadual;
        private String razaoSocial;
        private String nomeFantasia;
        private Endereco endereco;
    }

    @Getter
    @Setter
    public static class Endereco {

        private String logradouro;
        private String numero;
        private String complemento;
        private String bairro;
        private String codigoMunicipio;
        private String descricaoMunicipio;
        private String cep;
        private String siglaUF;
    }
}
