/*
 * An employee as sent to the time-clock service's employee resource, which creates or updates it.
 * It carries personal documents, address and contacts, admission and birth dates, login and
 * password, and the ids of the company, department and function, each set independently through
 * its own setter.
 */
package com.fenrevio.basementorclientwebservices.ponto.model.funcionario;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPontoFuncionario {

    private String bairro;
    private String cellphone;
    private String cep;
    private String cidade;
    private String cpf;
    private String ctps;
    private Date dtaadmissao;
    private Date dtnascimento;
    private String email;
    private String emailCorporativo;
    private String endereco;
    private String estadoCivil;
    private Long idDepartamento;
    private Long idEmpresa;
    private Long idFuncao;
    private Long identificador;
    private String login;
    private String matricula;
    private String nacionalidade;
    private String name;
    private String nomeMae;
    private String nomePai;
    private String orgaoExpedidor;
    private String phone;
    private String pis;
    private String rg;
    private String senha;
    private Short sexo;
    private String uf;

    public DTOPontoFuncionario() {
    }
}
