package com.fenrevio.touchvomodel.vo.equipamento.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

public class DTOEquipamento {

    @Getter
    @Setter
    public static class DTOTipoPontoControleAtivo {

        private Short ativo;
        private Date dataCadastro;
        private DTOEquipamento.DTOTipoPontoControleAtivo.DTOTipoPontoControle tipoPontoControle;

        public DTOTipoPontoControleAtivo() {
        }

        @Getter
        @Setter
        public static class DTOTipoPontoControle {

            private Short ativo;
            private Date dataAtualizacao;
            private Date dataCadastro;
            private String descricao;
            private Long empresa;
            private Long identificador;

            public DTOTipoPontoControle() {
            }
        }
    }
}
