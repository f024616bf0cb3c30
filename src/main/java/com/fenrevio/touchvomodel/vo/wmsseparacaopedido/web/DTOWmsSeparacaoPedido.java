package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsSeparacaoPedido {

    @Getter
    @Setter
    public static class DTOWmsSeparacaoProdutosEmb {

        @DTOToString
        private String embalagem;
        private List<DTOWmsSeparacaoProdutosGrConf> gradesConf = new ArrayList<>();
        private Long numeroCaixa;
        private Double capacidadePeso;
        private Double capacidadeVolume;
        private Long embalagemIdentificador;

        public DTOWmsSeparacaoProdutosEmb() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsSeparacaoProdutosGrConf {

        private Long gradeCorIdentificador;
        private Long loteFabricacaoIdentificador;
        private Double quantidadeConf;
        private Long wmsEnderecoIdentificador;
        @DTOToString
        private String loteFabricacao;
        @DTOToString
        private String wmsEndereco;
        private String wmsEnderecoCodigo;
    }
}
