/*
 * Mutable, Lombok-backed holder of the filters for a stock-balance lookup. Most filters are
 * Inicial/Final bound pairs, alongside a position date, five enum options, a partner id and two
 * paging integers. The constructor fills defaults, and chainable methods set both bounds of a pair
 * in one call, or the partner together with the stock-type switch. Each chainable method returns
 * the same instance, so one object is built up in place.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;

import java.util.Date;

import lombok.Data;

@Data
public class SaldoEstoqueParams {

    /**
     * Each Inicial/Final pair holds the lower and upper bound of one range. Nothing in this class
     * checks that Inicial is not above Final or that either bound is non-null.
     */
    private Integer tipoInicial;
    private Integer tipoFinal;

    private Long idProdInicial;
    private Long idProdFinal;

    private Date dataPosicaoSaldo;

    private Long idEmpresaInicial;
    private Long idEmpresaFinal;

    private Long idCentroInicial;
    private Long idCentroFinal;

    private Long idGradeCorInicial;
    private Long idGradeCorFinal;

    /**
     * Unlike its neighbours, this is a single value rather than a range. It has no chainable
     * method, so only the generated setter fills it.
     */
    private Long idLoteFabricacao;

    private Long idEspecieInicial;
    private Long idEspecieFinal;

    private Long idSubEspecieInicial;
    private Long idSubEspecieFinal;

    private Long idLocalizacaoInicial;
    private Long idLocalizacaoFinal;

    private Long idFabricanteInicial;
    private Long idFabricanteFinal;

    private EnumConstSaldoEstTipoSaldo tipoSaldo;
    private EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde;
    private EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento;
    private EnumConstCentroEstDisponibilidade tipoDisponibilidade;
    private EnumConstCentroEstTipoPropTerc tipoEstoqueCentroEstoquePropTercPropTerc;

    /**
     * Filled only together with the stock-type switch in setEstoqueTerceiros, unless the generated
     * setter is called directly.
     */
    private Long idParceiro;

    private Integer firstResult;
    private Integer maxResults;

    /**
     * The default type range is 0 to 99. new Date() captures the moment of construction, so an
     * instance kept and reused later still asks for that earlier date unless it is reset.
     */
    public SaldoEstoqueParams() {
        tipoInicial = 0;
        tipoFinal = 99;
        dataPosicaoSaldo = new Date();

        firstResult = 0;
        maxResults = 0;

        // The stock-type field starts as own stock. Among the methods written here, only
        // setEstoqueTerceiros changes it.
        tipoSaldo = EnumConstSaldoEstTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO;
        tipoSaldoQtde = EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO;
        tipoCarregamento = EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO;
        tipoDisponibilidade = EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS;
        tipoEstoqueCentroEstoquePropTercPropTerc = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;
    }

    /**
     * Returns this so calls chain, for example new
     * SaldoEstoqueParams().setEmpresa(1L).setProduto(42L).
     */
    public SaldoEstoqueParams setTipoProduto(Integer tipoInicial, Integer tipoFinal) {
        this.tipoInicial = tipoInicial;
        this.tipoFinal = tipoFinal;
        return this;
    }

    /**
     * The single-id overload makes a one-value range: setProduto(42L) sets both idProdInicial and
     * idProdFinal to 42, and a null argument leaves both bounds null. The overloads below follow
     * the same pattern.
     */
    public SaldoEstoqueParams setProduto(Long idProduto) {
        return setProduto(idProduto, idProduto);
    }

    public SaldoEstoqueParams setProduto(Long idProdutoInicial, Long idProdutoFinal) {
        this.idProdInicial = idProdutoInicial;
        this.idProdFinal = idProdutoFinal;
        return this;
    }

    public SaldoEstoqueParams setEmpresa(Long idEmpresa) {
        return setEmpresa(idEmpresa, idEmpresa);
    }

    public SaldoEstoqueParams setEmpresa(Long idEmpresaInicial, Long idEmpresaFinal) {
        this.idEmpresaInicial = idEmpresaInicial;
        this.idEmpresaFinal = idEmpresaFinal;
        return this;
    }

    public SaldoEstoqueParams setCentroEstoque(Long idCentro) {
        return setCentroEstoque(idCentro, idCentro);
    }

    public SaldoEstoqueParams setCentroEstoque(Long idCentroInicial, Long idCentroFinal) {
        this.idCentroInicial = idCentroInicial;
        this.idCentroFinal = idCentroFinal;
        return this;
    }

    public SaldoEstoqueParams setGradeCor(Long idGradeCor) {
        return setGradeCor(idGradeCor, idGradeCor);
    }

    public SaldoEstoqueParams setGradeCor(Long idGradeCorInicial, Long idGradeCorFinal) {
        this.idGradeCorInicial = idGradeCorInicial;
        this.idGradeCorFinal = idGradeCorFinal;
        return this;
    }

    public SaldoEstoqueParams setEspecie(Long idEspecie) {
        return setEspecie(idEspecie, idEspecie);
    }

    public SaldoEstoqueParams setEspecie(Long idEspecieInicial, Long idEspecieFinal) {
        this.idEspecieInicial = idEspecieInicial;
        this.idEspecieFinal = idEspecieFinal;
        return this;
    }

    public SaldoEstoqueParams setSubEspecie(Long idSubEspecie) {
        return setSubEspecie(idSubEspecie, idSubEspecie);
    }

    /**
     * The parameter names use a lowercase e in "especie", but they are stored in the idSubEspecie
     * fields.
     */
    public SaldoEstoqueParams setSubEspecie(Long idSubespecieInicial, Long idSubespecieFinal) {
        this.idSubEspecieInicial = idSubespecieInicial;
        this.idSubEspecieFinal = idSubespecieFinal;
        return this;
    }

    public SaldoEstoqueParams setLocalizacao(Long idLocalizacao) {
        return setLocalizacao(idLocalizacao, idLocalizacao);
    }

    public SaldoEstoqueParams setLocalizacao(Long idLocalizacaoInicial, Long idLocalizacaoFinal) {
        this.idLocalizacaoInicial = idLocalizacaoInicial;
        this.idLocalizacaoFinal = idLocalizacaoFinal;
        return this;
    }

    public SaldoEstoqueParams setFabricante(Long idFabricante) {
        return setFabricante(idFabricante, idFabricante);
    }

    public SaldoEstoqueParams setFabricante(Long idFabricanteInicial, Long idFabricanteFinal) {
        this.idFabricanteInicial = idFabricanteInicial;
        this.idFabricanteFinal = idFabricanteFinal;
        return this;
    }

    /**
     * Sets two fields at once. The type switches to third-party even when idParceiro is null, and
     * no method here switches it back, so reverting needs the generated setter.
     */
    public SaldoEstoqueParams setEstoqueTerceiros(Long idParceiro) {
        this.idParceiro = idParceiro;
        this.tipoEstoqueCentroEstoquePropTercPropTerc = EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_TERCEIROS;
        return this;
    }

}
