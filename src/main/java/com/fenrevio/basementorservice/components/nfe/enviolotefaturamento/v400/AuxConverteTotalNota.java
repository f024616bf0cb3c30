/*
 * Builds the invoice totals block for an own-issued note from its items. getTotal first calls
 * getTotaisNota, which walks every item once and sums product, service, tax, retention and fund
 * values into a TempTotalizadoresNota. getTotal then copies those sums into a new
 * NFeNotaInfoTotal. Its ICMS group is always filled; the ISSQN and withholding groups are added
 * only when their driving amounts are positive. Every value comes from local variables, so calls
 * share no state, and the number helpers are inherited from BaseNFeMethods.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConvertTotalNota;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.model.TempTotalizadoresNota;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

/**
 * Implements the total-conversion contract and reuses the base class's formatting helpers
 * (formatarNumeros, formatarNumerosNullCaso0, formatarLocalData).
 */
public class AuxConverteTotalNota extends BaseNFeMethods implements InterfaceConvertTotalNota {

    /**
     * Returns a fresh totals object on every call; the note passed in is only read, for its items
     * and its emission date.
     */
    @Override
    public NFeNotaFiscalPropria.NFeNotaInfoTotal getTotal(NotaFiscalPropria nfPropria) {
        // All summing happens here, so the rest of the method only maps summed fields onto the
        // output groups.
        TempTotalizadoresNota result = getTotaisNota(nfPropria);

        NFeNotaFiscalPropria.NFeNotaInfoTotal t = new NFeNotaFiscalPropria.NFeNotaInfoTotal();
        NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal icms = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoICMSTotal();
        icms.setBaseCalculoICMS(result.getBcICMS());
        icms.setValorTotalICMS(result.getValorIcms());
        icms.setValorICMSDesonerado(result.getValorIcmsDesonerado());
        icms.setBaseCalculoICMSST(result.getBcICMST());
        icms.setValorTotalICMSST(result.getValorIcmsST());
        icms.setValorTotalDosProdutosServicos(result.getValorTotalProdutosServicos());
        icms.setValorTotalFrete(result.getValorFrete());
        icms.setValorTotalSeguro(result.getValorSeguro());
        icms.setValorTotalDesconto(result.getValorDesconto());
        icms.setValorTotalII(result.getValorImpostoImportacao());
        icms.setValorTotalIPI(result.getValorIPI());
        icms.setValorPIS(result.getValorPis());
        icms.setValorCOFINS(result.getValorCofins());
        icms.setOutrasDespesasAcessorias(result.getValorDespAcessoria());
        icms.setValorTotalNFe(result.getValorTotalNFe());
        icms.setValorTotalTributos(result.getValorImpEst());

        icms.setValorICMSFundoCombatePobreza(result.getValorIcmsFundoPobreza());
        icms.setValorICMSPartilhaDestinatario(result.getValorIcmsUFDest());
        icms.setValorICMSPartilhaRementente(result.getValorIcmsUFRem());

        icms.setValorTotalFundoCombatePobreza(result.getValorFCP());
        icms.setValorTotalFundoCombatePobrezaST(result.getValorFCPSt());
        icms.setValorTotalFundoCombatePobrezaSTRetido(result.getValorFCPStRetido());

        icms.setValorTotalIPIDevolvido(formatarNumeros(0.0, 2));

        t.setIcmsTotal(icms);

        // The ISSQN group is emitted only when both the service total and the ISS sum are
        // positive. A note with service value but zero ISS therefore gets no ISSQN group.
        if (result.getValorTotalServico() > 0 && result.getValorIss() > 0d) {
            NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoISSQNTotal iss = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoISSQNTotal();
            iss.setValorTotalServicosSobNaoIncidenciaNaoTributadosICMS(formatarNumerosNullCaso0(result.getValorServico(), 2));
            iss.setValorTotalISS(formatarNumerosNullCaso0(result.getValorIss(), 2));
            iss.setValorPISsobreServicos(formatarNumerosNullCaso0(result.getValorPisServ(), 2));
            iss.setValorCOFINSsobreServicos(formatarNumerosNullCaso0(result.getValorCofinsServ(), 2));
            // The service-provision date is taken from the note's emission date, not from any
            // item.
            iss.setDataPrestacaoServico(formatarLocalData(nfPropria.getDataEmissaoNota()));
            t.setIssqnTotal(iss);
        }

        // The withholding group appears if any one of the five withheld amounts is positive. Its
        // two bases (IRRF, INSS) are copied along with them, but they do not decide whether the
        // group appears.
        if (result.getValorPisST() > 0 || result.getValorCofinsST() > 0
                || result.getValorContSocial() > 0 || result.getValorIRRF() > 0
                || result.getValorInss() > 0) {
            NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoRetencoesTributos ret = new NFeNotaFiscalPropria.NFeNotaInfoTotal.NFeNotaInfoRetencoesTributos();
            ret.setValorRetidoPIS(formatarNumerosNullCaso0(result.getValorPisST(), 2));
            ret.setValorRetidoCOFINS(formatarNumerosNullCaso0(result.getValorCofinsST(), 2));
            ret.setValorRetidoCSLL(formatarNumerosNullCaso0(result.getValorContSocial(), 2));
            ret.setBaseCalculoIRRF(formatarNumerosNullCaso0(result.getBcIrrf(), 2));
            ret.setValorRetidoIRRF(formatarNumerosNullCaso0(result.getValorIRRF(), 2));
            ret.setBaseCalculoRetencaoPrevidenciaSocial(formatarNumerosNullCaso0(result.getBcInss(), 2));
            ret.setValorRetencaoPrevidenciaSocial(formatarNumerosNullCaso0(result.getValorInss(), 2));
            t.setRetencoesTributos(ret);
        }

        if (result.getValorIpiDevolucao() > 0) {
            icms.setValorTotalIPIDevolvido(formatarNumerosNullCaso0(result.getValorIpiDevolucao(), 2));
        }

        return t;
    }

    /**
     * Package-private; sums the note's items in a single pass. Preconditions: the item list, each
     * item's ICMS incidence with its code, and each item's ledger entry must be non-null, or the
     * loop throws NullPointerException.
     */
    TempTotalizadoresNota getTotaisNota(NotaFiscalPropria nf) {
        TempTotalizadoresNota result = new TempTotalizadoresNota();
        // Every accumulator starts at zero, so a note with an empty item list yields all-zero
        // sums.
        Double valorProduto = 0.00;
        Double valorServico = 0.00;
        Double valorTotalServico = 0.00;
        Double valorFrete = 0.00;
        Double valorSeguro = 0.00;
        Double valorDesconto = 0.00;
        Double valorDespAcessoria = 0.00;
        Double bcICMS = 0.00;
        Double valorIss = 0.00;
        Double valorIcms = 0.00;
        Double valorIcmsST = 0.00;
        Double valorIcmsDesonerado = 0.00;
        Double bcICMST = 0.00;
        Double valorIPI = 0.00;
        Double valorTotal = 0.00;
        Double valorPis = 0.00;
        Double valorCofins = 0.00;
        //SUBSTITUICAOO
        Double valorPisST = 0.00;
        Double valorCofinsST = 0.00;

        Double valorContSocial = 0.00;
        Double valorIRRF = 0.00;
        Double valorInss = 0.00;
        Double bcInss = 0.00;
        Double bcIrrf = 0.00;
        Double valorPisServ = 0.00;
        Double valorCofinsServ = 0.00;
        Double valorImpostoImportacao = 0.0;
        Double valorImpEst = 0.0;
        Double valorIcmsFundoPobreza = 0.0;
        Double valorIcmsUFRem = 0.0;
        Double valorIcmsUFDest = 0.0;

        Double valorFCP = 0.0;
        Double valorFCPSt = 0.0;
        Double valorFCPStRetido = 0.0;
        Double valorIpiDevolucao = 0.00;

        for (ItemNotaFiscalPropria vo : nf.getItensNotaPropria()) {
            String codigo = vo.getIncidenciaIcms().getCodigo().substring(1);
            // An item counts as a service only when both its service value and its ledger ISS are
            // positive. Every other item takes the product branch, which feeds the ICMS, IPI,
            // freight and discount sums instead.
            if (vo.getVrServico() > 0 && vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                valorServico += vo.getVrServico();
                valorTotalServico += vo.getItemNotaLivroFiscal().getValorTotal();
                if (vo.getItemNotaLivroFiscal().getVrIss() > 0) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                    valorPisServ += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofinsServ += vo.getItemNotaLivroFiscal().getVrCofins();
                } else {
                    valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                    valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                }
            } else {
                valorProduto += vo.getVrProduto();
                valorServico += vo.getVrServico();
                valorFrete += vo.getValorFrete();
                valorSeguro += vo.getVrSeguro();
                valorDesconto += vo.getValorDesconto();
                valorDespAcessoria += vo.getValorDespAcessoria();

                if (vo.getItemNotaLivroFiscal().getVrIcms() > 0 && vo.getItemNotaLivroFiscal().getVrIcmsTributado() <= 0) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrBcCalculoIcms();
                }
                bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsTributado();

                // For this incidence tail, the "other" ICMS amount also goes into the ICMS base.
                if (ToolMethods.isEquals(codigo, "51")) {
                    bcICMS += vo.getItemNotaLivroFiscal().getVrIcmsOutros();
                }

                bcICMST += vo.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
                valorIPI += vo.getItemNotaLivroFiscal().getVrIpiIndustria();
                valorTotal += vo.getItemNotaLivroFiscal().getValorTotal();
                valorIcms += vo.getItemNotaLivroFiscal().getVrIcms();
                valorIcmsST += vo.getItemNotaLivroFiscal().getVrIcmsSt();
                valorIcmsDesonerado += vo.getItemNotaLivroFiscal().getVrIcmsDesonerado();
                valorPis += vo.getItemNotaLivroFiscal().getVrPis();
                valorCofins += vo.getItemNotaLivroFiscal().getVrCofins();
                valorImpostoImportacao += vo.getItemNotaLivroFiscal().getVrImpostoImportacao();
                // A product-branch item adds its ISS only when the retained-ISS flag is set and is
                // not 2. A null flag excludes it.
                if (vo.getIssRetido() != null && vo.getIssRetido() != (short) 2) {
                    valorIss += vo.getItemNotaLivroFiscal().getVrIss();
                }

            }
            // From here on, lines run for every item in either branch, so withholdings and fund
            // values are summed across products and services alike.
            valorPisST += vo.getItemNotaLivroFiscal().getVrPisSt();
            valorCofinsST += vo.getItemNotaLivroFiscal().getVrCofinsSt();
            valorContSocial += vo.getItemNotaLivroFiscal().getVrContSoc();
            valorIRRF += vo.getItemNotaLivroFiscal().getVrIrrf();
            // The IRRF base is the item's full ledger total, added only when that item has IRRF.
            // Example: total 500 with IRRF 7.5 adds 500; an item with IRRF 0 adds nothing.
            if (vo.getItemNotaLivroFiscal().getVrIrrf() > 0) {
                bcIrrf += vo.getItemNotaLivroFiscal().getValorTotal();
            }
            valorInss += vo.getItemNotaLivroFiscal().getVrInss();

            // Same rule for INSS: the item total joins the INSS base only when that item withheld
            // INSS.
            if (vo.getItemNotaLivroFiscal().getVrInss() > 0) {
                bcInss += vo.getItemNotaLivroFiscal().getValorTotal();
            }

            // Split-ICMS amounts are summed only when present and not negative. A negative value
            // is skipped rather than subtracted.
            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() != null
                    && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem() >= 0) {
                valorIcmsUFRem += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
            }

            if (vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() != null
                    && vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest() >= 0) {
                valorIcmsUFDest += vo.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
            }

            // These ledger values are optional; a null adds nothing to its sum.
            if (vo.getItemNotaLivroFiscal().getValorFundoPobreza() != null) {
                valorIcmsFundoPobreza += vo.getItemNotaLivroFiscal().getValorFundoPobreza();
            }

            if (vo.getItemNotaLivroFiscal().getValorFCP() != null) {
                valorFCP += vo.getItemNotaLivroFiscal().getValorFCP();
            }

            if (vo.getItemNotaLivroFiscal().getValorFCPSt() != null) {
                valorFCPSt += vo.getItemNotaLivroFiscal().getValorFCPSt();
            }

            if (vo.getItemNotaLivroFiscal().getValorFCPStRetido() != null) {
                valorFCPStRetido += vo.getItemNotaLivroFiscal().getValorFCPStRetido();
            }

            if (vo.getItemNotaLivroFiscal().getValorIpiDevolucao() != null) {
                valorIpiDevolucao += vo.getItemNotaLivroFiscal().getValorIpiDevolucao();
            }
            // No null check here, unlike the optional fund values above.
            valorImpEst += vo.getItemNotaLivroFiscal().getVlrImpostosEstimado();
        }

        // Product value, service value and service total are stored as summed, without the
        // formatter; getTotal compares valorTotalServico against zero.
        result.setValorProduto(valorProduto);
        result.setValorServico(valorServico);
        result.setValorTotalServico(valorTotalServico);
        result.setValorFrete(formatarNumeros(valorFrete, 2));
        result.setValorSeguro(formatarNumeros(valorSeguro, 2));
        result.setValorDesconto(formatarNumeros(valorDesconto, 2));
        result.setValorDespAcessoria(formatarNumeros(valorDespAcessoria, 2));
        // The note total is the product-branch ledger totals plus the service ledger totals.
        // Example: products 1000 and services 200 give 1200 before formatting.
        result.setValorTotalNFe(formatarNumeros(valorTotal + valorTotalServico, 2));
        result.setBcICMS(formatarNumeros(bcICMS, 2));
        // ISS and the withholding-related sums go through formatarNumerosNullCaso0 with 2; most
        // other ICMS-group sums use formatarNumeros.
        result.setValorIss(formatarNumerosNullCaso0(valorIss, 2));
        result.setValorIcms(formatarNumeros(valorIcms, 2));
        result.setValorIcmsST(formatarNumeros(valorIcmsST, 2));
        result.setValorIcmsDesonerado(formatarNumeros(valorIcmsDesonerado, 2));
        result.setBcICMST(formatarNumeros(bcICMST, 2));
        result.setValorIPI(formatarNumeros(valorIPI, 2));
        result.setValorTotal(valorTotal);
        result.setValorPis(formatarNumeros(valorPis, 2));
        result.setValorCofins(formatarNumeros(valorCofins, 2));
        result.setValorPisST(valorPisST);
        result.setValorCofinsST(formatarNumerosNullCaso0(valorCofinsST, 2));
        result.setValorContSocial(formatarNumerosNullCaso0(valorContSocial, 2));
        result.setValorIRRF(formatarNumerosNullCaso0(valorIRRF, 2));
        result.setValorInss(formatarNumerosNullCaso0(valorInss, 2));
        result.setBcInss(formatarNumerosNullCaso0(bcInss, 2));
        result.setBcIrrf(formatarNumerosNullCaso0(bcIrrf, 2));
        result.setValorPisServ(formatarNumerosNullCaso0(valorPisServ, 2));
        result.setValorCofinsServ(formatarNumerosNullCaso0(valorCofinsServ, 2));
        result.setValorImpostoImportacao(formatarNumeros(valorImpostoImportacao, 2));
        result.setValorImpEst(formatarNumeros(valorImpEst, 2));
        result.setValorIcmsFundoPobreza(formatarNumeros(valorIcmsFundoPobreza, 2));
        result.setValorIcmsUFDest(formatarNumeros(valorIcmsUFDest, 2));
        result.setValorIcmsUFRem(formatarNumeros(valorIcmsUFRem, 2));

        result.setValorFCP(formatarNumeros(valorFCP, 2));
        result.setValorFCPSt(formatarNumeros(valorFCPSt, 2));
        result.setValorFCPStRetido(formatarNumeros(valorFCPStRetido, 2));
        result.setValorIpiDevolucao(formatarNumerosNullCaso0(valorIpiDevolucao, 2));

        result.setValorTotalProdutosServicos(formatarNumeros(valorProduto + valorServico, 2));
        return result;
    }

}
