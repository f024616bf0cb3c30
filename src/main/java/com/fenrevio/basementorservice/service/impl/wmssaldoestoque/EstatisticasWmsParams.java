/*
 * Fluent parameter holder for WMS statistics queries. It carries a company id range, a WMS address
 * code range, a status type, an availability type and a flag for loading features linked to
 * addresses. Every setter returns this so calls can be chained. The one-argument overloads set
 * both ends of a range to the same value.
 */
package com.fenrevio.basementorservice.service.impl.wmssaldoestoque;

import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoDisp;
import com.fenrevio.basementor.constants.enums.saldoestoquewms.EnumConstSaldoWMSTipoStatEnd;

import java.util.Date;

public class EstatisticasWmsParams {

    /**
     * Each In/Fim pair holds the start and end of a range. Nothing here checks their order or
     * rejects nulls.
     */
    private Long idEmpresaIn;
    private Long idEmpresaFim;
    private String codEndWmsIn;
    private String codEndWmsFim;
    private EnumConstSaldoWMSTipoStatEnd tipoStat = EnumConstSaldoWMSTipoStatEnd.AMBOS;
    private EnumConstSaldoWMSTipoDisp tipodisp = EnumConstSaldoWMSTipoDisp.TODOS;
    /**
     * A boxed Boolean starting at false. It can be set to null through its setter.
     */
    private Boolean carregarCaractVincEndereco = false;

    public EstatisticasWmsParams() {
    }

    /**
     * Example: setEmpresa(7L) stores 7 as both idEmpresaIn and idEmpresaFim, limiting the range to
     * company 7.
     */
    public EstatisticasWmsParams setEmpresa(final Long idEmpresa) {
        return this.setEmpresa(idEmpresa, idEmpresa);
    }

    public EstatisticasWmsParams setEmpresa(final Long idEmpresaInicial, final Long idEmpresaFinal) {
        this.setIdEmpresaIn(idEmpresaInicial);
        this.setIdEmpresaFim(idEmpresaFinal);
        return this;
    }

    /**
     * Same single-value pattern for address codes: setEnderecoWms("A1") sets both bounds to "A1".
     */
    public EstatisticasWmsParams setEnderecoWms(final String codEndWms) {
        return this.setEnderecoWms(codEndWms, codEndWms);
    }

    public EstatisticasWmsParams setEnderecoWms(final String codEndWmsIn, final String codEndWmsFim) {
        this.setCodEndWmsIn(codEndWmsIn);
        this.setCodEndWmsFim(codEndWmsFim);
        return this;
    }

    public EstatisticasWmsParams setDataSaldo(final Date dataSaldo) {
        return this;
    }

    public EstatisticasWmsParams setIdEmpresaIn(final Long idEmpresaIn) {
        this.idEmpresaIn = idEmpresaIn;
        return this;
    }

    public EstatisticasWmsParams setIdEmpresaFim(final Long idEmpresaFim) {
        this.idEmpresaFim = idEmpresaFim;
        return this;
    }

    public EstatisticasWmsParams setCodEndWmsIn(final String codEndWmsIn) {
        this.codEndWmsIn = codEndWmsIn;
        return this;
    }

    public EstatisticasWmsParams setCodEndWmsFim(final String codEndWmsFim) {
        this.codEndWmsFim = codEndWmsFim;
        return this;
    }

    public EstatisticasWmsParams setTipoStat(final EnumConstSaldoWMSTipoStatEnd tipoStat) {
        this.tipoStat = tipoStat;
        return this;
    }

    public EstatisticasWmsParams setTipodisp(final EnumConstSaldoWMSTipoDisp tipodisp) {
        this.tipodisp = tipodisp;
        return this;
    }

    public Long getIdEmpresaIn() {
        return idEmpresaIn;
    }

    public Long getIdEmpresaFim() {
        return idEmpresaFim;
    }

    public String getCodEndWmsIn() {
        return codEndWmsIn;
    }

    public String getCodEndWmsFim() {
        return codEndWmsFim;
    }

    public EnumConstSaldoWMSTipoStatEnd getTipoStat() {
        return tipoStat;
    }

    public EnumConstSaldoWMSTipoDisp getTipodisp() {
        return tipodisp;
    }

    public Boolean getCarregarCaractVincEndereco() {
        return carregarCaractVincEndereco;
    }

    public EstatisticasWmsParams setCarregarCaractVincEndereco(Boolean carregarCaractVincEndereco) {
        this.carregarCaractVincEndereco = carregarCaractVincEndereco;
        return this;
    }

}
