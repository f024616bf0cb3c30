package com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the taxpayer registration query (retConsCad): status of the query and one entry per
 * registration found.
 */
@Getter
@Setter
public class NFeConsultaCadastroRet {

    private String status;
    private String motivo;
    private List<NFeConsultaCadastroRet.SitCadRet> sitCadRet = new ArrayList<>();

    /**
     * One state registration (infCad) of the taxpayer.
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
        private String codigoMunicipio;
        private String municipio;
        private String cep;
    }
}
