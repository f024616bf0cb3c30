package com.fenrevio.touchvomodel.vo.consultacadastropessoa.web;

import lombok.Getter;
import lombok.Setter;

public class DTOConsultaCadastroPessoa {

    /**
     * One taxpayer of a registry lookup (consulta cadastro) answer, as chosen on the web.
     */
    @Getter
    @Setter
    public static class SitCadRet {

        private String cnpj;
        private String cpf;
        private String inscEst;
        private String nome;
        private String nomeFantasia;
        private String cnae;
        private String logradouro;
        private String numero;
        private String complemento;
        private String bairro;
        private String cep;
        private String codigoMunicipio;
    }
}
