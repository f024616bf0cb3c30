package com.fenrevio.touchvomodel.vo.cadastroenderecowms.web;

import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsCadastroEndereco {

    private Long centroEstoqueIdentificador;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Long empresaIdentificador;
    private WmsEndereco enderecoPrincipal;
    private Long identificador;
    private String modoExibicaoEndereco;
    private String centroEstoque;

    public DTOWmsCadastroEndereco() {
    }

    @Getter
    @Setter
    public static class DTOGradeCor {

        private Long gradeCorIdentificador;
        private Long identificador;
        private String gradeCor;
        private String produtoCodigoAuxiliar;
        private Long produtoIdentificador;
        private String produtoNome;
        private String produtoUnidadeMedida;

        public DTOGradeCor() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsEndereco {

        private Long centroEstoqueIdentificador;
        private Long centroEstoqueSaidaIdentificador;
        private List<DTOWmsCadastroEndereco.DTOWmsEndereco> children;
        private String codigo;
        private String codigoMascara;
        private String descricao;
        private List<DTOWmsCadastroEndereco.DTOGradeCor> gradesCores;
        private Long identificador;
        private Integer indisponivel;
        private Short nivel;
        private Double peso;
        private String sinteticoAnalitico;
        private Double volume;
        private Long wmsCadastroEnderecoIdentificador;
        private String centroEstoque;
        private String centroEstoqueSaida;
        private String distancia;
        private Long enderecoPaiIdentificador;

        public DTOWmsEndereco() {
        }
    }
}
