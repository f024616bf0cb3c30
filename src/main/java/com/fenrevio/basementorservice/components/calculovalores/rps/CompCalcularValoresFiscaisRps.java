/*
 * Computes the fiscal values of an Rps in place, using the Rps itself as shared state between
 * steps. calcular first sums the item values into a total and into one base per tax, then
 * subtracts discounts according to the model flags. Next it runs CSLL, PIS/COFINS, INSS, IR, ISS
 * and outros through their rules components; each reads its base, current rate and value from the
 * Rps and writes the results back. Last, it derives the net NFS-e value and the approximate-tax
 * note. The base step must run before the taxes, and the net value needs every tax already
 * written.
 */
package com.fenrevio.basementorservice.components.calculovalores.rps;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.contsocial.EnumConstTipoCalcContSocial;
import com.fenrevio.basementor.constants.enums.impostos.inss.EnumConstTipoCalcInss;
import com.fenrevio.basementor.constants.enums.impostos.ir.EnumConstTipoCalcIr;
import com.fenrevio.basementor.constants.enums.impostos.iss.EnumConstTipoCalcIss;
import com.fenrevio.basementor.constants.enums.impostos.outros.EnumConstTipoCalcOutros;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstNFeIncidenciaCofins;
import com.fenrevio.basementor.constants.enums.impostos.piscofins.EnumConstTipoCalcPisCofins;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoISSModeloRPS;
import com.fenrevio.basementor.constants.enums.modelorps.EnumConstTipoOutrosModeloRPS;
import com.fenrevio.basementor.constants.enums.number.EnumConstTipoArredondamento;
import com.fenrevio.basementor.model.vo.ItemServicoRPSRPS;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.impl.impostopiscofins.ExceptionImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.contsocial.CompImpostoContSocial;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialCalculado;
import com.fenrevio.basementorrules.impostos.contsocial.model.ContSocialParams;
import com.fenrevio.basementorrules.impostos.inss.CompImpostoInss;
import com.fenrevio.basementorrules.impostos.inss.model.InssCalculado;
import com.fenrevio.basementorrules.impostos.inss.model.InssParams;
import com.fenrevio.basementorrules.impostos.ir.CompImpostoIr;
import com.fenrevio.basementorrules.impostos.ir.model.IrCalculado;
import com.fenrevio.basementorrules.impostos.ir.model.IrParams;
import com.fenrevio.basementorrules.impostos.iss.CompImpostoIss;
import com.fenrevio.basementorrules.impostos.iss.model.IssCalculado;
import com.fenrevio.basementorrules.impostos.iss.model.IssParams;
import com.fenrevio.basementorrules.impostos.outros.CompImpostoOutros;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosCalculado;
import com.fenrevio.basementorrules.impostos.outros.model.OutrosParams;
import com.fenrevio.basementorrules.impostos.piscofins.CompImpostoPisCofins;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsCalculado;
import com.fenrevio.basementorrules.impostos.piscofins.model.PisCofinsParams;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.text.DecimalFormat;

import org.springframework.stereotype.Component;

@Component
public class CompCalcularValoresFiscaisRps extends BaseMethods {

    /**
     * A null Rps or a missing model returns without changing anything. The helpers below
     * dereference getModeloRps() freely and rely on this guard. If PIS/COFINS throws, CSLL has
     * already been written to the Rps.
     */
    public void calcular(Rps rps) throws ExceptionImpostoPisCofins {
        if (isNull(rps) || isNull(rps.getModeloRps())) {
            return;
        }
        calcularBCOutrosValores(rps);
        setValorContSocial(rps);
        setValorPisCofins(rps);
        setValorInss(rps);
        setValorIRRF(rps);
        setValorIss(rps);
        setValorOutros(rps);
        // Example: servico 1000, IR 15, CSLL 10, ISS retido 20, desconto incondicionado 50 and the
        // rest zero give 1000-15-10-20-50 = 905. Normal ISS and regular PIS/COFINS values are not
        // part of this subtraction.
        rps.setValorLiquidoNfse(
                rps.getValorServico()
                - rps.getValorPisST()
                - rps.getValorCofinsST()
                - rps.getValorInss()
                - rps.getValorIr()
                - rps.getValorContSoc()
                - rps.getValorOutros()
                - rps.getValorIssRetido()
                - rps.getValorDescontoIncondicionado()
                - rps.getValorDescontoCondicionado());

        // Runs last because it reads valorServico, which calcularBCOutrosValores has just
        // replaced.
        setOBSTributos(rps);
    }

    /**
     * Each item value is added to the total and, for every tax whose incidir flag on that item is
     * affirmative, to that tax's base. Example: items of 600 (ISS and IR) and 400 (ISS only) give
     * a total of 1000, an ISS base of 1000 and an IR base of 600.
     */
    private void calcularBCOutrosValores(Rps rps) {
        Double vlr = 0.0;
        Double bcInss = 0.0;
        Double bcIss = 0.0;
        Double bcPis = 0.0;
        Double bcCofins = 0.0;
        Double bcIr = 0.0;
        Double bcCsll = 0.0;
        Double bcOutros = 0.0;

        // With a null or empty item list every base and the service value end up 0.0.
        if (isWithData(rps.getItensRps())) {
            for (ItemServicoRPSRPS it : rps.getItensRps()) {
                vlr += it.getValor();
                if (isAffimative(it.getIncidirCSLL())) {
                    bcCsll += it.getValor();
                }
                if (isAffimative(it.getIncidirCofins())) {
                    bcCofins += it.getValor();
                }
                if (isAffimative(it.getIncidirIR())) {
                    bcIr += it.getValor();
                }
                if (isAffimative(it.getIncidirISS())) {
                    bcIss += it.getValor();
                }
                if (isAffimative(it.getIncidirInss())) {
                    bcInss += it.getValor();
                }
                if (isAffimative(it.getIncidirPis())) {
                    bcPis += it.getValor();
                }
                if (isAffimative(it.getIncidirOutros())) {
                    bcOutros += it.getValor();
                }
            }
        }

        // Replaces any stored service value with the item sum.
        rps.setValorServico(vlr);

        // The unconditional discount is always recomputed from its percentage, for example 5 / 100
        // * 1000 = 50. The conditional discount is taken as already stored on the Rps.
        rps.setValorDescontoIncondicionado((rps.getPercDescontoIncondicionado() / 100) * rps.getValorServico());

        //CALCULO DE DESCONTOS
        Double vrRed = rps.getValorDescontoIncondicionado() + rps.getValorDescontoCondicionado();

        // Each base is reduced by the combined discount only when the model's matching flag is
        // affirmative. Example: COFINS base 800 with discounts 50 + 10 gives 740; otherwise it
        // stays 800.
        if (isAffimative(rps.getModeloRps().getIncidirDescCofins())) {
            rps.setBcCofins((bcCofins - vrRed));
        } else {
            rps.setBcCofins(bcCofins);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescCSLL())) {
            rps.setBcCsll((bcCsll - vrRed));
        } else {
            rps.setBcCsll(bcCsll);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescIR())) {
            rps.setBcIr((bcIr - vrRed));
        } else {
            rps.setBcIr(bcIr);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescISS())) {
            rps.setBcIss((bcIss - vrRed));
        } else {
            rps.setBcIss(bcIss);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescInss())) {
            rps.setBcInss((bcInss - vrRed));
        } else {
            rps.setBcInss(bcInss);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescOutros())) {
            rps.setBcOutros((bcOutros - vrRed));
        } else {
            rps.setBcOutros(bcOutros);
        }

        if (isAffimative(rps.getModeloRps().getIncidirDescPis())) {
            rps.setBcPis((bcPis - vrRed));
        } else {
            rps.setBcPis(bcPis);
        }

        // The overall base always subtracts both discounts, whatever the per-tax flags say.
        rps.setValorBaseCalculo(vlr - vrRed);
    }

    /**
     * The current rate and value on the Rps go in as inputs. The discount sum goes in separately
     * from the already-reduced CSLL base, and the three 0.0 arguments fill slots this calculation
     * does not use.
     */
    private void setValorContSocial(Rps rps) {
        if (rps.getModeloRps() != null) {
            ContSocialParams params = new ContSocialParams(
                    rps.getAliquotaContSoc(),
                    rps.getModeloRps().getPercRedCSLL(),
                    rps.getValorContSoc(),
                    rps.getModeloRps().getValorMinimoCSLL(),
                    0.0,
                    0.0,
                    0.0,
                    (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                    rps.getBcCsll(),
                    EnumConstTipoArredondamento.get(rps.getModoArredondamento()),
                    getTipoCalcContSocial(rps));

            // Only the rate and value are taken back; the CSLL base set by calcularBCOutrosValores
            // is kept as is.
            ContSocialCalculado ret = CompImpostoContSocial.calcularContSocial(params);

            rps.setAliquotaContSoc(ret.getAliquotaContSocial());
            rps.setValorContSoc(ret.getValorContSocial());
        }
    }

    /**
     * Model type 1 calculates normally and 0 skips the calculation; any other code falls through
     * to HABILITAR.
     */
    private EnumConstTipoCalcContSocial getTipoCalcContSocial(Rps rps) {
        if (isEquals(rps.getModeloRps().getTipoContSoc(), (short) 1)) {
            return EnumConstTipoCalcContSocial.CALCULAR_NORMAL;
        } else if (isEquals(rps.getModeloRps().getTipoContSoc(), (short) 0)) {
            return EnumConstTipoCalcContSocial.NAO_CALCULAR;
        } else {
            return EnumConstTipoCalcContSocial.HABILITAR;
        }
    }

    /**
     * Without an incidence on the model, all PIS/COFINS rates and values are zeroed and the rules
     * component is not called.
     */
    private void setValorPisCofins(Rps rps) throws ExceptionImpostoPisCofins {
        if (rps.getModeloRps().getIncidenciaPisCofins() == null) {
            rps.setAliquotaPis(0.0);
            rps.setAliquotaCofins(0.0);
            rps.setValorPis(0.0);
            rps.setValorPisST(0.0);
            rps.setValorCofinsST(0.0);
            rps.setValorCofins(0.0);
            return;
        }
        // The normal and ST flags are derived separately for PIS and COFINS from each tax's model
        // type. The current Rps rates are passed twice, once as the normal rates and once in the
        // later rate slots.
        PisCofinsParams params = new PisCofinsParams(
                EnumConstNFeIncidenciaCofins.valueOfCodigo(rps.getModeloRps().getIncidenciaPisCofins().getCodigo()),
                rps.getAliquotaPis(),
                rps.getAliquotaCofins(),
                EnumConstantsMentorEntSaida.ENTRADA,
                getCalcularPisCofinsNormal(rps.getModeloRps().getTipoPis()),
                getCalcularPisCofinsNormal(rps.getModeloRps().getTipoCofins()),
                getCalcularPisCofinsSt(rps.getModeloRps().getTipoPis()),
                getCalcularPisCofinsSt(rps.getModeloRps().getTipoCofins()),
                rps.getBcCofins(),
                (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                0.0,
                0.0,
                0.0,
                0.0,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                EnumConstantsMentorSimNao.NAO,
                rps.getAliquotaPis(),
                rps.getAliquotaCofins(),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                rps.getModeloRps().getValorMinimoPis(),
                rps.getModeloRps().getValorMinimoCofins());
        PisCofinsCalculado ret = CompImpostoPisCofins.calcularPisCofins(params);

        // The stored rate is the sum of the normal and ST rates, for example 0.65 + 0.0 = 0.65 for
        // PIS. The values stay split between normal and ST.
        rps.setAliquotaPis(ret.getAliquotaPis() + ret.getAliquotaPisST());
        rps.setAliquotaCofins(ret.getAliquotaCofins() + ret.getAliquotaCofinsST());
        rps.setValorPis(ret.getValorPis());
        rps.setValorPisST(ret.getValorPisST());
        rps.setValorCofinsST(ret.getValorCofinsST());
        rps.setValorCofins(ret.getValorCofins());
    }

    /**
     * The current rate and value on the Rps are inputs, along with the model's reduction
     * percentage and minimum value.
     */
    private void setValorInss(Rps rps) {
        InssParams param = new InssParams(
                rps.getAliquotaInss(),
                rps.getModeloRps().getPercRedInss(),
                rps.getValorInss(),
                0.0,
                rps.getModeloRps().getValorMinimoInss(),
                0.0,
                0.0,
                0.0,
                (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                rps.getBcInss(),
                EnumConstTipoArredondamento.get(rps.getModoArredondamento()),
                getTipoCalcInss(rps));

        InssCalculado ret = CompImpostoInss.calcularInss(param);

        rps.setAliquotaInss(ret.getAliquotaInss());
        // The base returned by the rules component replaces the one built from the items.
        rps.setBcInss(ret.getBaseCalculoInss());
        // Only the withheld INSS is kept, since the net value subtracts all of valorInss.
        rps.setValorInss(ret.getValorInss());
    }

    /**
     * Model codes 1, 0 and 3 map to retained, not calculated and not retained; any other code maps
     * to HABILITAR.
     */
    private EnumConstTipoCalcInss getTipoCalcInss(Rps rps) {
        if (isEquals(rps.getModeloRps().getTipoINSS(), (short) 1)) {
            return EnumConstTipoCalcInss.CALCULAR_INSS_RETIDO;
        } else if (isEquals(rps.getModeloRps().getTipoINSS(), (short) 0)) {
            return EnumConstTipoCalcInss.NAO_CALCULAR;
        } else if (isEquals(rps.getModeloRps().getTipoINSS(), (short) 3)) {
            return EnumConstTipoCalcInss.CALCULAR_INSS_NAO_RETIDO;
        } else {
            return EnumConstTipoCalcInss.CALCULAR_INSS_HABILITAR;
        }
    }

    /**
     * The reduction slot is fixed at 0.0, so the IR base comes only from the items and discounts.
     */
    private void setValorIRRF(Rps rps) {
        IrParams params = new IrParams(
                rps.getAliquotaIr(),
                0.0,
                rps.getValorIr(),
                rps.getModeloRps().getValorMinimoIR(),
                0.0,
                0.0,
                0.0,
                (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                rps.getBcIr(),
                EnumConstTipoArredondamento.get(rps.getModoArredondamento()),
                getTipoCalcIrrf(rps));
        IrCalculado ret = CompImpostoIr.calcularIr(params);
        rps.setAliquotaIr(ret.getAliquotaIr());
        rps.setValorIr(ret.getValorIr());
    }

    /**
     * Code 1 calculates normally and 0 skips the calculation; any other code maps to HABILITAR.
     */
    private EnumConstTipoCalcIr getTipoCalcIrrf(Rps rps) {
        if (isEquals(rps.getModeloRps().getTipoIRRF(), (short) 1)) {
            return EnumConstTipoCalcIr.CALCULAR_NORMAL;
        } else if (isEquals(rps.getModeloRps().getTipoIRRF(), (short) 0)) {
            return EnumConstTipoCalcIr.NAO_CALCULAR;
        } else {
            return EnumConstTipoCalcIr.HABILITAR;
        }
    }

    /**
     * The ISS rules component receives the model's reduction percentage and minimum value along
     * with the ISS base.
     */
    private void setValorIss(Rps rps) {
        IssParams params = new IssParams(
                rps.getAliquotaIss(),
                rps.getModeloRps().getPercRedIss(),
                rps.getValorIss(),
                rps.getModeloRps().getValorMinimoISS(),
                0.0,
                0.0,
                0.0,
                (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                rps.getBcIss(),
                EnumConstTipoArredondamento.get(rps.getModoArredondamento()),
                getTipoCalcIss(rps));

        IssCalculado ret = CompImpostoIss.calcularIss(params);

        rps.setAliquotaIss(ret.getAliquotaIss());
        // Deductions are overwritten only when the component returns a value, so a null result
        // keeps the previous valorDeducoes.
        rps.setBcIss(ret.getBaseCalculoIss());
        if (TMethods.isNotNull(ret.getValorDeducoes())) {
            rps.setValorDeducoes(ret.getValorDeducoes());
        }
        // The branch reads the Rps's own ISS type, not the model's. When retained, the whole
        // amount goes to valorIssRetido, which calcular subtracts from the net value, and valorIss
        // becomes 0.0. Otherwise it is the reverse.
        if (TMethods.isEquals(rps.getTipoIss(), EnumConstTipoCalcIss.CALCULAR_RETIDO.getShortValue())) {
            rps.setValorIssRetido(ret.getValorIss());
            rps.setValorIss(0.0);
        } else {
            rps.setValorIss(ret.getValorIss());
            rps.setValorIssRetido(0.0);
        }
    }

    /**
     * The model's ISS type codes map to retained, normal or not calculated; any other code shows
     * the rate without calculating.
     */
    private EnumConstTipoCalcIss getTipoCalcIss(Rps rps) {
        if (isEquals(rps.getModeloRps().getTipoIss(), EnumConstTipoISSModeloRPS.TIPO_ISS_RETIDO.getValue())) {
            return EnumConstTipoCalcIss.CALCULAR_RETIDO;
        } else if (isEquals(rps.getModeloRps().getTipoIss(), EnumConstTipoISSModeloRPS.TIPO_ISS_NORMAL.getValue())) {
            return EnumConstTipoCalcIss.CALCULAR_NORMAL;
        } else if (isEquals(rps.getModeloRps().getTipoIss(), EnumConstTipoISSModeloRPS.TIPO_ISS_NAO_CALCULAR.getValue())) {
            return EnumConstTipoCalcIss.NAO_CALCULAR;
        } else {
            return EnumConstTipoCalcIss.EXIBIR_ALIQ_NAO_CALC;
        }
    }

    /**
     * As with IR, no reduction percentage is passed, so only the base and discounts shape the
     * result.
     */
    private void setValorOutros(Rps rps) {
        OutrosParams params = new OutrosParams(
                rps.getAliquotaOutros(),
                0.0,
                rps.getValorOutros(),
                rps.getModeloRps().getValorMinimoOutros(),
                0.0,
                0.0,
                0.0,
                (rps.getValorDescontoCondicionado() + rps.getValorDescontoIncondicionado()),
                rps.getBcOutros(),
                EnumConstTipoArredondamento.get(rps.getModoArredondamento()),
                getTipoCalcOutros(rps));

        OutrosCalculado ret = CompImpostoOutros.calcularOutros(params);

        rps.setAliquotaOutros(ret.getAliquotaOutros());
        rps.setValorOutros(ret.getValorOutros());
    }

    /**
     * A model saved without an outros type keeps following its ISS type.
     */
    private EnumConstTipoCalcOutros getTipoCalcOutros(Rps rps) {
        Short tipoOutros = rps.getModeloRps().getTipoOutros() != null ? rps.getModeloRps().getTipoOutros() : rps.getModeloRps().getTipoIss();
        // After the fallback to the ISS type, CALCULAR and NAO_CALCULAR codes map directly;
        // anything else, including a model where both types are null, gives HABILITAR.
        if (isEquals(tipoOutros, EnumConstTipoOutrosModeloRPS.TIPO_OUTROS_CALCULAR.getValue())) {
            return EnumConstTipoCalcOutros.CALCULAR_NORMAL;
        } else if (isEquals(tipoOutros, EnumConstTipoOutrosModeloRPS.TIPO_OUTROS_NAO_CALCULAR.getValue())) {
            return EnumConstTipoCalcOutros.NAO_CALCULAR;
        } else {
            return EnumConstTipoCalcOutros.HABILITAR;
        }
    }

    /**
     * Each approximate tax amount is the service value times the service's percentage. The message
     * lists federal and municipal amounts, while the state amount is computed and stored only in
     * the fields below. getServicoRPS() must be non-null here.
     */
    private static void setOBSTributos(Rps rps) {
        Double valorTotal = rps.getValorServico();
        // The pattern gives two decimals with grouping, using the default locale's separators.
        DecimalFormat df = new DecimalFormat("#,##0.00");
        // Example: service value 1000 and federal rate 13.45 give 1000 / 100 * 13.45 = 134.50.
        Double valorPagoFederal = (valorTotal / 100) * rps.getServicoRPS().getTaxaFederal();
        Double valorPagoEstadual = (valorTotal / 100) * rps.getServicoRPS().getTaxaEstadual();
        Double valorPagoMunicipal = (valorTotal / 100) * rps.getServicoRPS().getTaxaMunicipal();
        String msg = "Tributacao aproximada R$: " + df.format(valorPagoFederal) + " Federal ("
                + rps.getServicoRPS().getTaxaFederal() + " %) e " + df.format(valorPagoMunicipal) + " Municipal ("
                + rps.getServicoRPS().getTaxaMunicipal()
                + " %) - Fonte: IBPT";
        rps.setDescricaoTributosRps(msg);
        rps.setDescricaoTributosRps(msg);
        rps.setValorTributacaoEstadual(valorPagoEstadual);
        rps.setValorTributacaoFederal(valorPagoFederal);
        rps.setValorTributacaoMunicipal(valorPagoMunicipal);
        rps.setTaxaTributacaoFederal(rps.getServicoRPS().getTaxaFederal());
        rps.setTaxaTributacaoEstadual(rps.getServicoRPS().getTaxaEstadual());
        rps.setTaxaTributacaoMunicipal(rps.getServicoRPS().getTaxaMunicipal());
        rps.setCodigoTributacaoMunServ(rps.getServicoRPS().getCodigoServicoMunicipio());
    }

    private EnumConstTipoCalcPisCofins getCalcularPisCofinsNormal(Short tipoPis) {
        if (TMethods.isEquals(tipoPis, EnumConstTipoCalcPisCofins.NAO_CALCULAR.getShortValue())) {
            return EnumConstTipoCalcPisCofins.CALCULAR;
        }
        return EnumConstTipoCalcPisCofins.NAO_CALCULAR;
    }

    /**
     * ST is calculated only when the model type equals the CALCULAR short code; any other value,
     * including null, gives NAO_CALCULAR.
     */
    private EnumConstTipoCalcPisCofins getCalcularPisCofinsSt(Short tipoPis) {
        if (TMethods.isEquals(tipoPis, EnumConstTipoCalcPisCofins.CALCULAR.getShortValue())) {
            return EnumConstTipoCalcPisCofins.CALCULAR;
        }
        return EnumConstTipoCalcPisCofins.NAO_CALCULAR;
    }
}
