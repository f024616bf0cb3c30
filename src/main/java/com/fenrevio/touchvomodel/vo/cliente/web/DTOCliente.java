/*
 * Namespace class with no fields that only groups six nested rows about a customer. Each row has a
 * Long identificador and points at other records by id. DTOEstatisticasCliente uses two of them,
 * for authorized people and payment types.
 */
package com.fenrevio.touchvomodel.vo.cliente.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOCliente {

    @Getter
    @Setter
    public static class DTOClienteFichaFinanceiraAutorizados {

        private Long identificador;
        private Long clienteFichaFinanceiraIdentificador;
        /**
         * ativo is a Short flag rather than a boolean, so any value in -32768..32767 is accepted;
         * the code does not restrict it to 0 and 1.
         */
        private Short ativo;
        private Long pessoaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOClienteFinanceiroSocioAutorizado {

        private Long identificador;
        /**
         * Carries only its own id and the financial record's id, with no person id, unlike
         * DTOClienteFichaFinanceiraAutorizados.
         */
        private Long fichaFinanceiraIdentificador;
    }

    @Getter
    @Setter
    public static class DTOClienteNFCe {

        private Long identificador;
        private Short ativo;
        private Long empresaIdentificador;
        private Long clienteIdentificador;
    }

    @Getter
    @Setter
    public static class DTOClienteNFCeMeioPagamento {

        private Long identificador;
        private Short ativo;
        private Long tipoPagamentoNFeIdentificador;
        private Long clienteIdentificador;
    }

    @Getter
    @Setter
    public static class DTOClienteVeiculo {

        private Long identificador;
        private Long veiculoIdentificador;
        private Long clienteIdentificador;
    }

    /**
     * Same field list as the top-level DTOUnidadeFatCliente in this package, but a distinct type.
     * An instance of one cannot be assigned to the other, so moving data between them needs a
     * field-by-field copy.
     */
    @Getter
    @Setter
    public static class DTOUnidadeFatCliente {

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
        private Short unidadeFatPadrao;
        private Short usarComoEnderecoEnt;
    }
}
