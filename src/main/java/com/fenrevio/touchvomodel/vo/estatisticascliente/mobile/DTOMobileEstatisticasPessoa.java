/*
 * Holds counts, Double amounts and a list of ItemRestricao in a mutable Lombok bean. Every field
 * of DTONFCeEstatisticasPessoa appears here with the same name and type, and this class adds four
 * more Double fields and the restricoes list.
 */
package com.fenrevio.touchvomodel.vo.estatisticascliente.mobile;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstAnaliseFinPessoa;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOMobileEstatisticasPessoa {

    private Long numTitulosCartorio;
    private Long numTitulosProtestados;
    private Double saldoDevedor;
    private Double saldoTitulosAbertos;
    private Double saldoTitulosVencidosAbertosCarencia;
    private Double valorChequesDevolvidos;
    private Double valorChequesNaoCompensados;
    private Double valorLimiteCredito;
    private Double valorLimiteCreditoFinanceiro;
    private Double valorPedidosAbertos;
    /**
     * Not initialized, so getRestricoes() returns null until a list is set.
     */
    private List<DTOMobileEstatisticasPessoa.ItemRestricao> restricoes;
    private Double saldoTitulosVencidosAbertos;
    private Double valorLimiteDisponivel;
    private Double valorLimiteDisponivelFinanceiro;

    public DTOMobileEstatisticasPessoa() {
    }

    /**
     * A restriction the financial analysis found: its code and description.
     */
    @Getter
    @Setter
    public static class ItemRestricao {

        private Short codigo;
        private String descricao;

        /**
         * This is the only constructor, so ItemRestricao has no no-arg constructor and can only be
         * built from an enum constant. It copies the constant's value and description, and a null
         * argument throws NullPointerException on the first getter call.
         */
        public ItemRestricao(EnumConstAnaliseFinPessoa restricao) {
            this.codigo = restricao.getValue();
            this.descricao = restricao.getDescricao();
        }
    }
}
