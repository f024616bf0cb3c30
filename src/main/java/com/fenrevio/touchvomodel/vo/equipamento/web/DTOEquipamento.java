/*
 * Holds an equipment record with Long references to its asset, cost centre, companies, location,
 * account, maker, supplier, type and vehicle, plus a list of control-point links. Each link,
 * DTOTipoPontoControleAtivo, nests the full DTOTipoPontoControle it uses rather than an
 * identificador.
 */
package com.fenrevio.touchvomodel.vo.equipamento.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEquipamento {

    private Long identificador;
    private Long bemIdentificador;
    private Long centroCustoIdentificador;
    private String codigo;
    private Long empresaIdentificador;
    private Long empresaProprietariaIdentificador;
    private Long localizacaoAtivoIdentificador;
    private String nome;
    /**
     * Null until set, so iterate only after a null check.
     */
    private List<DTOEquipamento.DTOTipoPontoControleAtivo> tipoPontoControleAtivo;
    private Long contaGerencialIdentificador;
    private Short ativo;
    private Long fabricanteIdentificador;
    private Long fornecedorIdentificador;
    private Long tipoEquipamentoIdentificador;
    private Long veiculoIdentificador;

    @Getter
    @Setter
    public static class DTOTipoPontoControleAtivo {

        private Short ativo;
        private Date dataCadastro;
        private DTOEquipamento.DTOTipoPontoControleAtivo.DTOTipoPontoControle tipoPontoControle;
        private Long identificador;
        private Long equipamentoIdentificador;

        public DTOTipoPontoControleAtivo() {
        }

        @Getter
        @Setter
        public static class DTOTipoPontoControle {

            private Short ativo;
            private Date dataAtualizacao;
            private Date dataCadastro;
            private String descricao;
            /**
             * Unlike the other references in this file, this Long is named empresa, without the
             * Identificador suffix.
             */
            private Long empresa;
            private Long identificador;

            public DTOTipoPontoControle() {
            }
        }
    }
}
