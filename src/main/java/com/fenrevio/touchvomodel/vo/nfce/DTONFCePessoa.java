/*
 * Holds an NFC-e person as nullable Strings: nome, nomeFantasia, cpfCnpj, passaporte,
 * registrations, two cel and two fone numbers, email and address. The city is given only as
 * cidadeIdentificador, and cep and numero stay text.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCePessoa {

    private String bairro;
    private String cel1;
    private String cel2;
    private String cep;
    private Long cidadeIdentificador;
    private String complemento;
    private String cpfCnpj;
    private String email;
    private String fone1;
    private String fone2;
    private String inscricaoEstadual;
    private String inscricaoMunicipal;
    private String logradouro;
    private String nome;
    private String nomeFantasia;
    private String numero;
    private String observacao;
    private String passaporte;
    private String referencia;
}
