package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsSeparacaoPedido {

    @Getter
    @Setter
    public static class DTOWmsSeparacaoProdutosEmb {

        private String embalagem;
        private List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosGrConf> gradesConf;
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
        private LoteFabricacao loteFabricacao;
        private WmsEndereco wmsEndereco;
        private String wmsEnderecoCodigo;
    }
}
