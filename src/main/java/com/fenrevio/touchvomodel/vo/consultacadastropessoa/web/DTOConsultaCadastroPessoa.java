package com.fenrevio.touchvomodel.vo.consultacadastropessoa.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of a registry lookup (consulta cadastro) as the web shows it: status and reason of the
 * query and one entry per state registration found.
 */
@Getter
@Setter
public class DTOConsultaCadastroPessoa {

    private String status;
    private String motivo;
    private List<SitCadRet> sitCadRet = new ArrayList<>();

    /**
     * One taxpayer of a registry lookup (consulta cadastro) answer, as chosen on the web.
     */
    @Getter
    @Setter
    public static class SitCadRet {

        private String cnpj;
        private String cpf;
        private String inscEst;
        private String uf;
        private String situacao;
        private String nome;
        private String nomeFantasia;
        private String cnae;
        private String logradouro;
        private String numero;
        private String complemento;
        private String bairro;
        private String cep;
        private String codigoMunicipio;
        private String municipio;
    }
}
