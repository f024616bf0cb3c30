/*
 * Has the same field list as DTOPessoaRes, with Lombok accessors and no logic.
 */
package com.fenrevio.touchvomodel.vo.pessoa.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOPessoa {

    private Long identificador;
    private Short ativo;
    private Long complementoIdentificador;
    private Long contasPessoaIdentificador;
    private Date dataCadastro;
    private Double distanciaKm;
    private Long enderecoIdentificador;
    private Long grupoPessoasIdentificador;
    private Double latitude;
    private Double longitude;
    private String nome;
    private String nomeFantasia;
    private String observacao;
    private String pessoaContato;
    private Long pessoaDadosFinanceirosIdentificador;
    private Short tipoPessoa;
    private Date dataInicioRelacionamento;
    private Date dataAtualizacao;
}
