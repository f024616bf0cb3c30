package com.fenrevio.touchvomodel.vo.cotacaocompra.web;

import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.Moeda;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCotacaoCompra {

    private List<DTOCotacaoCompra.DTOItemCotacaoCompra> itensCotacaoCompra;

    @Getter
    @Setter
    public static class DTOFornecedorItemCotacaoCompra {

        private Short aquisicaoPreferencial;
        private String condicaoPagamentoMutante;
        private Long condicoesPagamentoIdentificador;
        private Long cotacaoMoedaIdentificador;
        private Date dataCadastro;
        private FornecedorItemCotacaoCompraLivroFiscal fornecedorItemCotacaoCompraLivroFiscal;
        private String justficativaAquisicaoPreferencial;
        private Long modeloFiscalIdentificador;
        private Long moedaIdentificador;
        private Long motivoAquisPrefIdentificador;
        private String pessoaContato;
        private Long prazoEntrega;
        private Short selecionado;
        private Long tipoFreteIdentificador;
        private Long unidadeFaturamentoFornecedorIdentificador;
        private Short validado;
        private Double valorCusto;
        private Double valorDesconto;
        private Double valorDespesasAcessorias;
        private Double valorFrete;
        private Double valorSeguro;
        private Double valorUnitario;
        private Double valorUnitarioMoeda;
        private String cotacaoMoeda;
        private String moeda;
    }

    @Getter
    @Setter
    public static class DTOItemCotacaoCompra {

        private Date dataCadastro;
        private String gradeCor;
        private Long gradeCorIdentificador;
        private Long gradeCorOriginalIdentificador;
        private Long naturezaOperacaoIdentificador;
        private Double quantidade;
        private DTOCotacaoCompra.DTOFornecedorItemCotacaoCompra setarFornecedor;
        private Double fatorConversao;
        private String gradeCorOriginal;
        private String produto;
        private Long produtoIdentificador;
        private String unidadeMedida;
        private Long unidadeMedidaIdentificador;
    }
}
