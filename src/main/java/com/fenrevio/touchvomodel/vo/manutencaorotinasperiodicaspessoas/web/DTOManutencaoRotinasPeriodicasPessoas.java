/*
 * Describes one item of a periodic routine inside an otherwise empty outer class. funcao, pessoa
 * and veiculo each come as a String beside a Long id, and itemAnteriorIdentificador can point to
 * another item.
 */
package com.fenrevio.touchvomodel.vo.manutencaorotinasperiodicaspessoas.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOManutencaoRotinasPeriodicasPessoas {

    @Getter
    @Setter
    public static class DTOItemManutencaoRotinasPessoas {

        /**
         * Only these three String fields carry DTOToString; the matching id fields do not.
         */
        @DTOToString
        private String funcao;
        private Long funcaoIdentificador;
        @DTOToString
        private String pessoa;
        private Long pessoaIdentificador;
        @DTOToString
        private String veiculo;
        private Long veiculoIdentificador;
        private Long identificador;
        private Date dataVencimento;
        private Long qtdOcorrenciaRealizada;
        private Long rotinaIdentificador;
        private Long itemAnteriorIdentificador;
        private Long manutencaoIdentificador;
        private Short possuiInformacaoAdicional;
        private Date dataRelizacao;

        public DTOItemManutencaoRotinasPessoas() {
        }
    }
}
