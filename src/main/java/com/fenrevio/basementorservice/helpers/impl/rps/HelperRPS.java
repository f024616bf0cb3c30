/*
 * Works on the Rps stored by build: it decides whether the RPS can still be sent for NFS-e
 * emission, fills approximate federal, state and municipal tax amounts with a description, and
 * computes the base value. The base value is the sum of transport pre-RPS freights when there are
 * any, and otherwise the service value plus the item values. Only calcularValorBasePreRps checks
 * for a null rps; the other rules need build called first.
 */
package com.fenrevio.basementorservice.helpers.impl.rps;

import com.fenrevio.basementor.constants.enums.modelorps.EnumConstStatusRPS;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.PreRpsTransporte;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.text.DecimalFormat;

import org.springframework.stereotype.Component;

@Component
public class HelperRPS implements AbstractHelper<Rps> {

    private Rps rps;

    @Override
    public Rps get() {
        return rps;
    }

    @Override
    public HelperRPS build(Rps data) {
        this.rps = data;
        return this;
    }

    /**
     * Returns false for a cancelled RPS, or for one that already has an NFS-e number above 0. A
     * null or zero number with any other status returns true.
     */
    public Boolean rpsAptoParaEmissaoNFSe(OpcoesFaturamentoNFSe opcoesFatNFSe) {
        if ((TMethods.isEquals(rps.getStatus(), EnumConstStatusRPS.RPS_CANCELADO.getValue()))) {
            return false;
        } else {
            if ((TMethods.isNotNull(rps.getNumeroNFse())) && (rps.getNumeroNFse() > 0L)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null rates are replaced by 0 and written back to the rps before use. Each amount is net
     * value / 100 × rate. Example: net 1000.00 at federal rate 13.45 gives 134.50.
     * getValorLiquidoNfse must be non-null or unboxing fails. Amounts are printed with two
     * decimals and grouping in the default locale, while rates print in Double's own format.
     */
    public void setDescricaoTributos() {
        DecimalFormat df = new DecimalFormat("#,##0.00");
        rps.setTaxaTributacaoFederal(ToolNumber.asZeroIfNull(rps.getTaxaTributacaoFederal()));
        rps.setTaxaTributacaoEstadual(ToolNumber.asZeroIfNull(rps.getTaxaTributacaoEstadual()));
        rps.setTaxaTributacaoMunicipal(ToolNumber.asZeroIfNull(rps.getTaxaTributacaoMunicipal()));
        Double valorPagoFederal = (rps.getValorLiquidoNfse() / 100.0) * (rps.getTaxaTributacaoFederal());
        Double valorPagoMunicipal = (rps.getValorLiquidoNfse() / 100.0) * (rps.getTaxaTributacaoMunicipal());
        Double valorPagoEstadual = (rps.getValorLiquidoNfse() / 100.0) * (rps.getTaxaTributacaoEstadual());

        String msg = "Tributacao aproximada R$: "
                + df.format(valorPagoFederal)
                + " Federal" + " (" + (rps.getTaxaTributacaoFederal()) + " %)"
                + " e "
                + df.format(valorPagoEstadual)
                + " Estadual" + " (" + (rps.getTaxaTributacaoEstadual()) + " %)"
                + " e "
                + df.format(valorPagoMunicipal)
                + " Municipal" + " (" + (rps.getTaxaTributacaoMunicipal()) + " %)"
                + " - Fonte: IBPT";

        rps.setDescricaoTributosRps(msg);
        rps.setValorTributacaoEstadual(valorPagoEstadual);
        rps.setValorTributacaoFederal(valorPagoFederal);
        rps.setValorTributacaoMunicipal(valorPagoMunicipal);
    }

    /**
     * mapToDouble unboxes each getValorFrete, so a null freight throws.
     */
    private Double getValorBasePreRps() {
        double vlrTotal = 0.0;
        if (TMethods.isWithData(rps.getPreRpsTransporte())) {
            vlrTotal = rps.getPreRpsTransporte().stream().mapToDouble(PreRpsTransporte::getValorFrete).sum();
        }
        return vlrTotal;
    }

    /**
     * When transport entries exist, only their freight is used and the service value is ignored.
     * Otherwise the result is the service value plus each item's valor, e.g. 100 + 20 + 30 = 150.
     * getValorServico and getItensRps must then be non-null.
     */
    public Double calcularValorBasePreRps() {
        if (TMethods.isNull(rps)) {
            return 0.0;
        }
        if (TMethods.isWithData(rps.getPreRpsTransporte())) {
            return getValorBasePreRps();
        } else {
            Double valorTotal = rps.getValorServico();
            for (ItemServicoRPSRPS i : rps.getItensRps()) {
                valorTotal += i.getValor();
            }
            return valorTotal;
        }
    }
}
