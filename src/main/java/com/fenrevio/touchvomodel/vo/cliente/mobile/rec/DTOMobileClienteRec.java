/*
 * Customer data received from a mobile client: address and contact strings, a Short status, Long
 * ids for related records, and a list of nested UnidadeFatClienteReceiveLocal rows, each pairing
 * an id with an inscEstadual.
 */
package com.fenrevio.touchvomodel.vo.cliente.mobile.rec;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobileClienteRec {

    private String bairro;
    private String celular;
    private String cep;
    private String cnpj;
    private String complemento;
    private String email;
    private String endereco;
    /**
     * References are Long ids only; resolving them to records happens outside this class.
     */
    private Long idCidade;
    private Long idCondPagamento;
    private Long idEmpresa;
    private Long idPessoaRepresentante;
    private Long idTipoFrete;
    private Long identificador;
    private String inscEstadual;
    private String nome;
    private String nomeFantasia;
    private String numero;
    private String observacao;
    /**
     * Short status; no allowed set of values is enforced here.
     */
    private Short statusCliente;
    private String telefone;
    /**
     * Not initialized, so it may be null as well as empty.
     */
    private List<DTOMobileClienteRec.UnidadeFatClienteReceiveLocal> unidadeFatCliente;

    @Getter
    @Setter
    public static class UnidadeFatClienteReceiveLocal {

        private Long identificador;
        private String inscEstadual;
    }
}
