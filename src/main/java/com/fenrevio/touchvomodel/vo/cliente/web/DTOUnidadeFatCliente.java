/*
 * Top-level row linking a customer, a person and an address by Long ids, with two synchronization
 * code strings, two update Dates and two Short flags. It has the same fields as
 * DTOCliente.DTOUnidadeFatCliente and is the type DTOEstatisticasCliente lists.
 */
package com.fenrevio.touchvomodel.vo.cliente.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOUnidadeFatCliente {

    private Long identificador;
    private Long categoriaCbsIbsIdentificador;
    private Long categoriaPessoaIdentificador;
    private Long clienteIdentificador;
    private String codigoSincronizacao;
    private String codigoSincronizacao2;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSevTerc;
    private Long enderecoIdentificador;
    private Long firstIdentificador;
    private Long pessoaIdentificador;
    private Long tipoContribuinteCbsIbsIdentificador;
    /**
     * Short flags; nothing restricts them to 0 or 1.
     */
    private Short unidadeFatPadrao;
    private Short usarComoEnderecoEnt;
}
