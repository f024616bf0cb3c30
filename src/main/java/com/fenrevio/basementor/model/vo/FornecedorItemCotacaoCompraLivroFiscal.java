/*
 * JPA entity mapped to table FORN_IT_COTACAO_COMP_LIVRO_FISC, holding aliquota, percentualReducao,
 * valorBaseCalculo and valor figures. FornecedorItemCotacaoCompra reaches it through a many-to-one
 * with cascade ALL. It has no field pointing back, so it cannot find its owner, and the owner's
 * cascade saves and deletes it. Lazy links add a Cfop, CategoriaSt, ModalidadeIcmsSt and a
 * UnidadeFederativa.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "FORN_IT_COTACAO_COMP_LIVRO_FISC")
@Getter
@Setter
public class FornecedorItemCotacaoCompraLivroFiscal implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    private Double aliquotaContribuicaoSocial;
    private Double aliquotaFunrural;
    private Double aliquotaIcms;
    private Double aliquotaIcmsST;
    private Double aliquotaIcmsSimples;
    private Double aliquotaInss;
    private Double aliquotaIpi;
    private Double aliquotaIrrf;
    private Double aliquotaIss;
    private Double aliquotaLei10833;
    private Double aliquotaOutros;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaSestSenat;
    private Short calcularIcmsST;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CATEGORIA_ST")
    private CategoriaSt categoriaSt;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CFOP")
    private Cfop cfop;
    private Double descontoPadraoIcmsST;
    private Double indicadorAlteracaoIcmsST;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MODALIDADE_ICMS_ST")
    private ModalidadeIcmsSt modalidadeIcmsSt;
    /**
     * These three columns have explicit, shortened names. Renaming the field leaves the table
     * untouched, and SQL against the table must use the shortened name.
     */
    @Column(name = "PERC_REDUCAO_BASE_CALCULO_ICMS")
    private Double percentualReducaoBaseCalculoIcms;
    @Column(name = "PERC_REDUCAO_BASE_CALCULO_INSS")
    private Double percentualReducaoBaseCalculoInss;
    @Column(name = "PERC_REDUCAO_CONTRIBUICA_SOCIAL")
    private Double percentualReducaoContribuicaoSocial;
    private Double percentualReducaoFunrural;
    private Double percentualReducaoIrrf;
    private Double percentualReducaoLei10833;
    private Double percentualReducaoOutros;
    private Double percentualReducaoSestSenat;
    /**
     * Read only within an open persistence context. This link does not cascade, so the
     * UnidadeFederativa must already be persisted.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_UNIDADE_FEDERATIVA_ICMS_ST")
    private UnidadeFederativa unidadeFederativaIcmsSt;
    private Double valorBaseCalculoCofins;
    private Double valorBaseCalculoCofinsSt;
    /**
     * Only valorBaseCalculoIcms and valorIcms start at 0.0; every other amount here starts null.
     * For example, on a fresh instance valorBaseCalculoIcms + valorIcms gives 0.0, while valorIcms
     * + valorIcmsSt throws NullPointerException. Totals need each term set or null-checked first.
     */
    private Double valorBaseCalculoIcms = 0.0;
    private Double valorBaseCalculoIcmsSt;
    private Double valorBaseCalculoPis;
    private Double valorBaseCalculoPisSt;
    private Double valorCofins;
    private Double valorCofinsSt;
    private Double valorContribuicaoSocial;
    private Double valorDespesaAduaneira;
    private Double valorDiferencaAliquota;
    private Double valorFunrural;
    private Double valorIcms = 0.0;
    private Double valorIcmsDispensado;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSemAproveitamento;
    private Double valorIcmsSimples;
    private Double valorIcmsSt;
    private Double valorIcmsTributado;
    private Double valorImpostoImportacao;
    private Double valorInss;
    private Double valorIof;
    private Double valorIpiComercio;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIrrf;
    private Double valorIss;
    private Double valorLei10833;
    private Double valorOutros;
    private Double valorPis;
    private Double valorPisSt;
    private Double valorSestSenat;
    private Double valorTotal;

    /**
     * No-argument constructor that JPA uses when loading a row or resolving the lazy link from
     * FornecedorItemCotacaoCompra.
     */
    public FornecedorItemCotacaoCompraLivroFiscal() {
    }
}
