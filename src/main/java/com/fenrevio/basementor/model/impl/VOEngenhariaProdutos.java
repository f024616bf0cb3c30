package com.fenrevio.basementor.model.impl;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VOEngenhariaProdutos {

    private Short carregadoTabPrecos;
    private Double custoPrMedioMateriais;
    private Double custoRoteiroCalc;
    private Double custoUltCustoMateriais;
    private Date dataUltCusto;
    private String gradeProduto;
    private Long idFormulacao;
    private Long idGradeCor;
    private Long idProduto;
    private List<VOEngenhariaProdutos> itens;
    private List<VOEngenhariaProdutos.VOEngenhariaProdutosRoteiro> itensRoteiro;
    private Number nrDocUltCusto;
    private Double pesoUnitario;
    private Double precoMedio;
    private Short precoMedioCarregado;
    private String produto;
    private Double quantidade;
    private Double quantidadeCalculada;
    private Double quantidadeRefFormulacao;
    private Short tipoMat;
    private Double totalGeralUltPrecoCusto;
    private Double totalGeralUltPrecoMedio;
    private Double totalUltPrecoCusto;
    private Double totalUltPrecoMedio;
    private Double ultPrecoCusto;
    private Short ultimoCustoCarregado;
    private Double volume;
    private Double altura;
    private Double capacidadeRoteiro;
    private Double capacidadeUtilizada;
    private String codAuxProduto;
    private String codigoItemSped;
    private String codigoReferencia;
    private Double comprimento;
    private Double custoCelula;
    private Double custoRoteiro;
    private String especieProduto;
    private String formulacao;
    private Double largura;
    private Integer nivel;
    private String nivelDesc;
    private String nomeFormulacao;
    private String observacao;
    private Double pesoTotal;
    private Double quantidadeMaxima;
    private Double quantidadeMinima;
    private Double quantidadeSuprimento;
    private String subEspecieProduto;
    private String tipoItemSped;
    private String unProduto;

    public VOEngenhariaProdutos() {
    }

    @Getter
    @Setter
    public class VOEngenhariaProdutosRoteiro {

        private Double capacidadeProdutiva;
        private Double capacidadeRoteiro;
        private Long idCelulaProdutiva;
        private Double tempoUnidade;
        private Double valorHora;
        private String celulaProdutiva;
        private Long idRoteiroProducao;
        private Double valorUnidade;

        public VOEngenhariaProdutosRoteiro() {
        }
    }
}
