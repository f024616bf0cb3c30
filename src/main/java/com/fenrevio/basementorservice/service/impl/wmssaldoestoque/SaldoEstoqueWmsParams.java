/*
 * Fluent parameter holder for WMS stock balance queries. It carries a balance date, In/Fim ranges
 * for product, color grade, species, subspecies, manufacturer, company and WMS address code,
 * single ids for stock center and manufacturing lot, and two enum choices. Lombok's @Getter
 * generates a getter for every field. The setters are written by hand so that each one returns
 * this for chaining. The one-argument overloads set both bounds of a range to the same value.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque;

import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldo;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoSaldoQtde;

import java.util.Date;

import lombok.Getter;

@Getter
public class SaldoEstoqueWmsParams {

    /**
     * Defaults to the moment the object is constructed, not the moment the query runs.
     */
    private Date dataSaldo = new Date();
    /**
     * Each In/Fim pair is the start and end of a range. Nothing here checks their order or that
     * both are set.
     */
    private Long idProdutoIn;
    private Long idProdutoFim;
    private Long idGradeCorIn;
    private Long idGradeCorFim;
    private Long idEspecieIn;
    private Long idEspecieFim;
    private Long idSubespecieIn;
    private Long idSubespecieFim;
    private Long idFabricanteIn;
    private Long idFabricanteFim;
    private Long idEmpresaIn;
    private Long idEmpresaFim;
    /**
     * Unlike the fields around them, these two are single values with no range setter.
     */
    private Long idCentroEstoque;
    private Long idLoteFabricacao;
    private String codEndWmsIn;
    private String codEndWmsFim;
    /**
     * Defaults are TIPO_SALDO_QTQ_TUDO and TIPO_SALDO_LOTE_FABRICACAO. A setter called with null
     * replaces them with null.
     */
    private EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtd = EnumConstSaldoWMSTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO;
    private EnumConstSaldoWMSTipoSaldo tipoSaldo = EnumConstSaldoWMSTipoSaldo.TIPO_SALDO_LOTE_FABRICACAO;

    public SaldoEstoqueWmsParams() {
    }

    /**
     * Example: setProduto(10L) stores 10 as both idProdutoIn and idProdutoFim, selecting product
     * 10 only.
     */
    public SaldoEstoqueWmsParams setProduto(final Long idProduto) {
        return this.setProduto(idProduto, idProduto);
    }

    /**
     * Both bounds are written through their individual setters, so a null argument clears that
     * bound.
     */
    public SaldoEstoqueWmsParams setProduto(final Long idProdutoInicial, final Long idProdutoFinal) {
        this.setIdProdutoIn(idProdutoInicial);
        this.setIdProdutoFim(idProdutoFinal);
        return this;
    }

    public SaldoEstoqueWmsParams setEmpresa(final Long idEmpresa) {
        return this.setEmpresa(idEmpresa, idEmpresa);
    }

    public SaldoEstoqueWmsParams setEmpresa(final Long idEmpresaInicial, final Long idEmpresaFinal) {
        this.setIdEmpresaIn(idEmpresaInicial);
        this.setIdEmpresaFim(idEmpresaFinal);
        return this;
    }

    public SaldoEstoqueWmsParams setEnderecoWms(final String codEndWms) {
        return this.setEnderecoWms(codEndWms, codEndWms);
    }

    public SaldoEstoqueWmsParams setEnderecoWms(final String codEndWmsIn, final String codEndWmsFim) {
        this.setCodEndWmsIn(codEndWmsIn);
        this.setCodEndWmsFim(codEndWmsFim);
        return this;
    }

    /**
     * Same single-value pattern as setProduto, applied to the color-grade range.
     */
    public SaldoEstoqueWmsParams setGradeCor(final Long idGradeCor) {
        return this.setGradeCor(idGradeCor, idGradeCor);
    }

    public SaldoEstoqueWmsParams setGradeCor(final Long idGradeCorInicial, final Long idGradeCorFinal) {
        this.setIdGradeCorIn(idGradeCorInicial);
        this.setIdGradeCorFim(idGradeCorFinal);
        return this;
    }

    public SaldoEstoqueWmsParams setEspecie(final Long idEspecie) {
        return this.setEspecie(idEspecie, idEspecie);
    }

    public SaldoEstoqueWmsParams setEspecie(final Long idEspecieInicial, final Long idEspecieFinal) {
        this.setIdEspecieIn(idEspecieInicial);
        this.setIdEspecieFim(idEspecieFinal);
        return this;
    }

    /**
     * Writes the idSubespecieIn and idSubespecieFim fields despite the different capitalization in
     * the method name.
     */
    public SaldoEstoqueWmsParams setSubEspecie(final Long idSubEspecie) {
        return this.setSubEspecie(idSubEspecie, idSubEspecie);
    }

    public SaldoEstoqueWmsParams setSubEspecie(final Long idSubespecieInicial, final Long idSubespecieFinal) {
        this.setIdSubespecieIn(idSubespecieInicial);
        this.setIdSubespecieFim(idSubespecieFinal);
        return this;
    }

    public SaldoEstoqueWmsParams setFabricante(final Long idFabricante) {
        return this.setFabricante(idFabricante, idFabricante);
    }

    public SaldoEstoqueWmsParams setFabricante(final Long idFabricanteInicial, final Long idFabricanteFinal) {
        this.setIdFabricanteIn(idFabricanteInicial);
        this.setIdFabricanteFim(idFabricanteFinal);
        return this;
    }

    /**
     * Passing null replaces the construction-time default with null.
     */
    public SaldoEstoqueWmsParams setDataSaldo(final Date dataSaldo) {
        this.dataSaldo = dataSaldo;
        return this;
    }

    public SaldoEstoqueWmsParams setIdProdutoIn(final Long idProdutoIn) {
        this.idProdutoIn = idProdutoIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdProdutoFim(final Long idProdutoFim) {
        this.idProdutoFim = idProdutoFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdGradeCorIn(final Long idGradeCorIn) {
        this.idGradeCorIn = idGradeCorIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdGradeCorFim(final Long idGradeCorFim) {
        this.idGradeCorFim = idGradeCorFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdEspecieIn(final Long idEspecieIn) {
        this.idEspecieIn = idEspecieIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdEspecieFim(final Long idEspecieFim) {
        this.idEspecieFim = idEspecieFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdSubespecieIn(final Long idSubespecieIn) {
        this.idSubespecieIn = idSubespecieIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdSubespecieFim(final Long idSubespecieFim) {
        this.idSubespecieFim = idSubespecieFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdFabricanteIn(final Long idFabricanteIn) {
        this.idFabricanteIn = idFabricanteIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdFabricanteFim(final Long idFabricanteFim) {
        this.idFabricanteFim = idFabricanteFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdEmpresaIn(final Long idEmpresaIn) {
        this.idEmpresaIn = idEmpresaIn;
        return this;
    }

    public SaldoEstoqueWmsParams setIdEmpresaFim(final Long idEmpresaFim) {
        this.idEmpresaFim = idEmpresaFim;
        return this;
    }

    public SaldoEstoqueWmsParams setIdLoteFabricacao(final Long idLoteFabricacao) {
        this.idLoteFabricacao = idLoteFabricacao;
        return this;
    }

    public SaldoEstoqueWmsParams setCodEndWmsIn(final String codEndWmsIn) {
        this.codEndWmsIn = codEndWmsIn;
        return this;
    }

    public SaldoEstoqueWmsParams setCodEndWmsFim(final String codEndWmsFim) {
        this.codEndWmsFim = codEndWmsFim;
        return this;
    }

    public SaldoEstoqueWmsParams setTipoSaldoQtd(final EnumConstSaldoWMSTipoSaldoQtde tipoSaldoQtd) {
        this.tipoSaldoQtd = tipoSaldoQtd;
        return this;
    }

    public SaldoEstoqueWmsParams setTipoSaldo(final EnumConstSaldoWMSTipoSaldo tipoSaldo) {
        this.tipoSaldo = tipoSaldo;
        return this;
    }

    public SaldoEstoqueWmsParams setIdCentroEstoque(final Long idCentroEstoque) {
        this.idCentroEstoque = idCentroEstoque;
        return this;
    }
}
