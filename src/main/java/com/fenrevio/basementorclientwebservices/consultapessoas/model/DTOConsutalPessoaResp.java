package com.fenrevio.basementorclientwebservices.consultapessoas.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Registrations found for a CNPJ/CPF or state registration, one per registration.
 */
@Getter
@Setter
public class DTOConsutalPessoaResp {

    private List<DTOConsutalPessoaResp.Pessoa> pessoas = new ArrayList<>();

    @Getter
    @Setter
    public static class Pessoa {

        private String cnaePrincipal;
        private String cpfCnpj;
        private Endereco endereco;
        private String inscricaoEstadual;
        private String nome;
        private String nomeFantasia;
    }

    /**
     * Address of a registration; the city by its 7-digit IBGE code.
     */
    @Getter
    @Setter
    public static class Endereco {

        private String logradouro;
        private String numero;
        private String complemento;
        private String bairro;
        private String cep;
        private String codigoMunicipio;
    }
}
